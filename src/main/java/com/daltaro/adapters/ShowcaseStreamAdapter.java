/*
 * Fills one horizontal row with a tile for each child stream of the given sequence, then a see-all
 * tile in the final slot. The base class decides the item count and which position is last. This
 * class maps that to a view type, inflates the stream tile or the see-all tile, sets the shared
 * click listener and binds the data. Each stream tile shows a preview image loaded through
 * ImageLoader, the name and a formatted child count. These sit over a layered background whose
 * layers are offset by setDrawableInsets.
 */
package com.daltaro.adapters;

import android.graphics.drawable.LayerDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.creator.xmen.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltaro.AppUtil;
import com.daltaro.UIFactory;
import com.daltaro.model.PreviewAsset;
import com.daltaro.model.Sequence;
import com.daltaro.utils.PreviewAssets;
import com.sileria.android.Resource;

/**
 * Adapter contains holders for Stream
 */
class ShowcaseStreamAdapter extends ShowcaseStreamContentAdapter
{
    /**
     * TYPE_SEEALL is used only for the slot after the last child stream.
     */
    private static final int TYPE_STREAM  = 0;
    private static final int TYPE_SEEALL  = 1;

    OnClickListener mClickListener;

    ShowcaseStreamAdapter(Sequence sequence, OnClickListener clickListener)
    {
        super(sequence);

        mClickListener = clickListener;
    }

    /**
     * Insets layer i of n by (n - 1 - i) steps on the left and right, i steps at the bottom and
     * none at the top. With three layers and a step of 4, layer 0 gets 8, 0, 8, 0 and layer 2 gets
     * 0, 0, 0, 8. Each later layer is therefore wider and has its bottom edge higher than the one
     * before.
     */
    public static void setDrawableInsets(LayerDrawable layerDrawable)
    {
        int numberOfLayers = layerDrawable.getNumberOfLayers();

        for (int i = 0; i < numberOfLayers; i++)
            layerDrawable.setLayerInset(i,
                                        (numberOfLayers - 1 - i) * UIFactory.INSET_STEP,
                                        0,
                                        (numberOfLayers - 1 - i) * UIFactory.INSET_STEP,
                                        i * UIFactory.INSET_STEP);
    }

    //--------------------------------------------------------------------------------
    // Abstract methods override
    //--------------------------------------------------------------------------------

    @Override
    public int getItemViewType(int position)
    {
        return isLastPosition(position) ? TYPE_SEEALL : TYPE_STREAM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // The see-all tile has no child stream, so it is tagged with the parent sequence.
        if (holder instanceof SeeAllViewHolder)
            holder.itemView.setTag(mSequence);
        else
        {
            StreamViewHolder streamHolder = (StreamViewHolder) holder;
            // The cast relies on getItemViewType giving TYPE_STREAM for every position below the
            // list size.
            Sequence sequence = mStreams.get(position);
            holder.itemView.setTag(sequence);
            streamHolder.populateViews(sequence);
        }

        // The last position's right padding is set equal to its left padding.
        if (isLastPosition(position))
            holder.itemView.setPadding(holder.itemView.getPaddingLeft(),
                                       holder.itemView.getPaddingTop(),
                                       holder.itemView.getPaddingLeft(),
                                       holder.itemView.getPaddingBottom());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        RecyclerView.ViewHolder holder;

        if (viewType == TYPE_SEEALL)
        {
            holder = getSeeAllViewHolder(parent);
            holder.itemView.setOnClickListener(mClickListener);
        }
        else
        {
            // viewType == TYPE_STREAM
            View view = LayoutInflater.from(parent.getContext())
                                      .inflate(R.layout.showcase_channel_stream_item, parent, false);
            // The same listener goes on every stream tile and on the see-all tile.
            view.setOnClickListener(mClickListener);
            holder = new StreamViewHolder(view);
        }

        return holder;
    }

    /**
     * View holder for Stream
     */
    static class StreamViewHolder extends RecyclerView.ViewHolder
    {
        ImageView preview;
        TextView  name;
        TextView  childCount;

        StreamViewHolder(View view)
        {
            super(view);
            preview = (ImageView) view.findViewById(R.id.preview);
            name = (TextView) view.findViewById(R.id.name);
            UIFactory.applyStyle(name, UIFactory.STYLE_NAME);
            childCount = (TextView) view.findViewById(R.id.child_count);
            UIFactory.applyStyle(childCount, UIFactory.STYLE_CHILD_COUNT);
            // The stream_item view's background is cast to LayerDrawable, so the layout must give
            // it a layer-list background or construction throws ClassCastException. Insets are
            // applied once per holder here, not on each bind.
            ShowcaseStreamAdapter.setDrawableInsets((LayerDrawable) view.findViewById(R.id.stream_item).getBackground());
        }

        void populateViews(Sequence stream)
        {
            // The preview asset is looked up from the stream, and may be null or have an empty
            // image URL.
            PreviewAsset previewAsset = PreviewAssets.getPreviewAsset(stream);
            // With no image URL, no image is loaded and the preview is cleared.
            if (previewAsset != null && !AppUtil.isEmpty(previewAsset.getImageUrl()))
            {
                String url = previewAsset.getImageUrl();
                // ImageLoader loads the image asynchronously and displays it in this ImageView.
                ImageLoader.getInstance().displayImage(url, preview);
            }
            else
            {
                // Cancelling first stops a load still pending for an earlier stream on this
                // recycled view from filling the preview after it has been cleared.
                ImageLoader.getInstance().cancelDisplayTask(preview);
                preview.setImageDrawable(null);
            }
            name.setText(stream.getName());
            int count = stream.getCount();
            // With a zero count the child count text is cleared.
            if (count == 0)
            {
                childCount.setText("");
                return;
            }

            // The count is passed as the format argument of the x_items string resource.
            childCount.setText(Resource.getString(R.string.x_items, count));
        }
    }
}
