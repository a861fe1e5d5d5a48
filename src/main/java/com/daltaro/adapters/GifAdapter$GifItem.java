/*
 * Thumbnail row holder that binds two image views, A and B, and reports taps to the click
 * callback. On any tap it first asks the callback to clear selections. Then, only if the tapped
 * view has no tint yet, it reports that gif with a list index and tints the view through
 * GifAdapter.triggerColorFilter.
 */
package com.daltaro.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.creator.xmen.R;
import com.daltaro.model.GifImage;

public class GifAdapter$GifItem extends RecyclerView.ViewHolder implements View.OnClickListener {

    private GifAdapter$GifItem$GifClickCallback mGifCallback;
    public GifImage mGifImageA;
    public GifImage mGifImageB;
    public ImageView mImageViewA;
    public ImageView mImageViewB;

    public GifAdapter$GifItem(View itemView, GifAdapter$GifItem$GifClickCallback gifClickCallback) {
        super(itemView);
        mImageViewA = (ImageView) itemView.findViewById(R.id.image_a);
        mImageViewB = (ImageView) itemView.findViewById(R.id.image_b);
        mImageViewA.setOnClickListener(this);
        mImageViewB.setOnClickListener(this);
        mGifCallback = gifClickCallback;
    }

    @Override
    public void onClick(View v) {

        mGifCallback.onSelectionsCleared();

        // Maps the row to a gif index, two gifs per row after the header: row 1 gives 0 for A and
        // 1 for B, and row 3 gives 4 and 5.
        int position =
            ((getAdapterPosition() * 2) - 2);

        if (v == mImageViewA && mImageViewA.getColorFilter() == null) {
            mGifCallback.onGifClicked(position, mGifImageA);
            GifAdapter.triggerColorFilter(mImageViewA);
        } else if (v == mImageViewB && mImageViewB.getColorFilter() == null) {
            mGifCallback.onGifClicked(position+1, mGifImageB);
            GifAdapter.triggerColorFilter(mImageViewB);
        }

    }

}
