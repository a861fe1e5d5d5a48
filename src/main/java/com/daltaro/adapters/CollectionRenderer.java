/*
 * Draws one collection stream as an image tile with its name in a banner over the center. The
 * constructor builds both views once, and setStream fills them for each stream. It loads the
 * preview image through the shared image loader, or clears the image when there is none.
 */
package com.daltaro.adapters;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.creator.xmen.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltaro.AppUtil;
import com.daltaro.UIFactory;
import com.daltaro.model.PreviewAsset;
import com.daltaro.model.Sequence;
import com.daltaro.utils.PreviewAssets;
import com.sileria.android.Tools;

/**
 * Renders a collection stream: its preview image with the name centered on top
 */
class CollectionRenderer extends FrameLayout
{
    // ===========================================================
    // Fields
    // ===========================================================

    final CollectionAdapter adapter;

	private final ImageView image;

	private final TextView title;

    // ===========================================================
    // Constructors
    // ===========================================================

    public CollectionRenderer(CollectionAdapter adapter)
    {
        super(adapter.ctx);
        this.adapter = adapter;

        image = new ImageView(adapter.ctx);
        setForegroundGravity(Gravity.CENTER);
        adapter.mTools.stamp(image, R.id.image);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image is half of mTools.width() tall, e.g. 1080 gives 540, and is center-cropped to
        // fill that box.
        addView(image, Tools.frameParam(LayoutParams.MATCH_PARENT, adapter.mTools.width() / 2, Gravity.FILL));

        title = UIFactory.newTitleLabel(null, UIFactory.titleTextSize, Color.BLACK, adapter.mTools);
        title.setPadding(UIFactory.horizontalPadding,UIFactory.verticalPadding,UIFactory.horizontalPadding,UIFactory.verticalPadding);
        title.setBackgroundColor(UIFactory.titleBackgroundColor);
        title.setMaxLines(2);
        title.setEllipsize(TextUtils.TruncateAt.END);
        // The title is centered on the image at half its width, at most two lines, ending in an
        // ellipsis when longer.
        addView(title, Tools.frameParam(adapter.mTools.width() / 2, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    // ===========================================================
    // Methods
    // ===========================================================

    public void setStream(Sequence stream)
    {
    	final PreviewAsset preview = PreviewAssets.getPreviewAsset(stream);
    	// With no preview or an empty image URL, the image is cleared, so a recycled row
    	// does not show the previous stream's picture.
    	if (preview != null && !AppUtil.isEmpty(preview.getImageUrl()))
    	{
    		ImageLoader.getInstance().displayImage(preview.getImageUrl(), image);
    	}
    	else
    	{
    		// Cancelling first keeps a load still running for a previous stream from filling the
    		// image after it is cleared.
    		ImageLoader.getInstance().cancelDisplayTask(image);
    		image.setImageDrawable(null);
    	}
    	// The name is set whether or not an image was found.
    	title.setText(stream.getName());
    }
}
