package com.daltaro.adapters.viewholders;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.model.Sequence;
import com.daltaro.utils.PreviewAssets;

/**
 * VIDEO and GIF remix without a bitmap and with the progress container. IMAGE, QUOTE and MEME need
 * the image that is currently displayed, so nothing happens if it has not been found.
 */
class GifOrMemeClickListener implements View.OnClickListener
{
    final StreamSequenceViewHolder viewHolder;

    GifOrMemeClickListener(StreamSequenceViewHolder viewHolder)
    {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v)
    {
        Context context = v.getContext();
        ImageView bsvImage = PreviewAssets.findSequenceImage(viewHolder.bsvContainer);

        switch (viewHolder.sequence.getCategoryType())
        {
            case Sequence.VIDEO:
            case Sequence.GIF:
                AppUtil.remixSequence((Activity) context, viewHolder.sequence, null, true,
                                      ((Activity) context).findViewById(R.id.progress_container), false);
                break;
            case Sequence.IMAGE:
            case Sequence.QUOTE:
            case Sequence.MEME:
                if (bsvImage != null)
                {
                    AppUtil.remixSequence((Activity) context, viewHolder.sequence, (BitmapDrawable) bsvImage.getDrawable(),
                                          false, null, true);
                }
                break;
        }
    }
}
