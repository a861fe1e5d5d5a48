/*
 * Renders one channel as a vertical cell with a centre-cropped preview image sized by the
 * adapter's icon size, a two-line title and a single-line item count. setStream rebinds all three
 * each time the cell is reused for another Sequence.
 */
package com.daltaro.adapters;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.creator.xmen.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltaro.AppUtil;
import com.daltaro.UIFactory;
import com.daltaro.model.PreviewAsset;
import com.daltaro.model.Sequence;
import com.daltaro.model.StreamContentType;
import com.daltaro.utils.PreviewAssets;
import com.sileria.android.Resource;
import com.sileria.android.Tools;

/**
 * Channel item renderer.
 */
class ChannelRenderer extends LinearLayout {

    /**
     * Channel constructor.
     *
     */
    public ChannelRenderer(final ChannelAdapter adapter) {
        super(adapter.ctx);

        owner = adapter;

        image = new ImageView(owner.ctx);
        setOrientation(VERTICAL);
        setGravity(Gravity.FILL_VERTICAL | Gravity.CENTER_HORIZONTAL);

        LayoutParams p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(image, Tools.linearParam(adapter.iconSize, adapter.iconSize));

        // Setting both the minimum and maximum to two lines gives every title the same height, so
        // cells line up whatever the name length.
        title = UIFactory.createTextView(null, UIFactory.TITLE_STYLE, Color.BLACK, adapter.mTools);
        title.setMinLines(2);
        title.setMaxLines(2);
        addView(title, p);



        count = UIFactory.createTextView(null, UIFactory.COUNT_STYLE, Color.BLACK, adapter.mTools);
        count.setSingleLine();
        addView(count, p);
    }

    /**
     * These views are final and built once in the constructor; setStream only changes their
     * content.
     */
    private final ImageView  image;
    private final TextView   title;
    private final TextView   count;

    final ChannelAdapter     owner;

    /**
     * Binds one sequence; with no preview URL the image is cleared.
     */
    public void setStream(Sequence sequence) {
        PreviewAsset previewAsset = PreviewAssets.getPreviewAsset(sequence);
        if (previewAsset != null
                && !AppUtil.isEmpty(previewAsset.getImageUrl())) {
            ImageLoader.getInstance().displayImage(previewAsset.getImageUrl(), image);
        } else {
            // Cancelling any pending load keeps an earlier binding's image from arriving in this
            // reused view after it has been cleared.
            ImageLoader.getInstance().cancelDisplayTask(image);
            image.setImageDrawable(null);
        }

        title.setText(sequence.getName());
        // Sequences of stream content type are counted as streams and all others as items, and the
        // count is formatted into the chosen string.
        int stringId = sequence.getStreamContentType() == StreamContentType.stream ?
                R.string.x_streams : R.string.x_items;
        int itemsCnt = sequence.getCount();
        // With a zero count the text is cleared, so a reused cell shows no count.
        if (itemsCnt != 0) {
            count.setText(Resource.getString(stringId, itemsCnt));
        } else {
            count.setText("");
        }
    }

}
