/*
 * Fills one horizontal row of a showcase with one content item for each child Sequence of the
 * given sequence, followed by a single see-all tile. The base class supplies the child list, the
 * extra see-all slot and the last-position test. This class picks the view type from that test,
 * inflates and binds the matching holder, and attaches the one click listener to every item view.
 * Each bound view is tagged with a Sequence: the child for content items and the parent sequence
 * for the see-all tile.
 */
package com.daltaro.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.UIFactory;
import com.daltaro.model.Sequence;
import com.daltaro.utils.PlaybackSettings;
import com.daltaro.utils.PreviewAssets;
import com.daltaro.utils.PreviewSettings;

/**
 * Adapter contains holders for Content
 */
class ShowcaseContentAdapter extends ShowcaseStreamContentAdapter
{
    /**
     * The see-all type goes to the slot after the last child, so with three children position 3
     * gets TYPE_SEEALL and positions 0 to 2 get TYPE_CONTENT.
     */
    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_SEEALL  = 1;

    /**
     * This listener is set on every item view this adapter creates, content items and the see-all
     * tile alike.
     */
    OnClickListener mClickListener;

    ShowcaseContentAdapter(Sequence sequence, OnClickListener clickListener)
    {
        super(sequence);

        mClickListener = clickListener;
    }

    //--------------------------------------------------------------------------------
    // Abstract methods override
    //--------------------------------------------------------------------------------

    @Override
    public int getItemViewType(int position)
    {
        return isLastPosition(position) ? TYPE_SEEALL : TYPE_CONTENT;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // The holder's class decides what is bound. The see-all tile has no child to show, so it
        // is tagged with the parent sequence instead.
        if (holder instanceof SeeAllViewHolder)
            holder.itemView.setTag(mSequence);
        else
        {
            ContentViewHolder contentHolder = (ContentViewHolder) holder;
            // Positions below the list size map directly to children, and the cast above relies on
            // getItemViewType giving TYPE_CONTENT for exactly these positions.
            Sequence sequence = mStreams.get(position);
            holder.itemView.setTag(sequence);
            contentHolder.populate(sequence);
        }

        // Only the last position changes: its right padding is set equal to its left padding, and
        // top and bottom stay as they were.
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

        // There are only two view types, so any other value gets a content item.
        if (viewType == TYPE_SEEALL)
        {
            holder = getSeeAllViewHolder(parent);
            holder.itemView.setOnClickListener(mClickListener);
        }
        else
        {
            // viewType == TYPE_CONTENT
            View view = LayoutInflater.from(parent.getContext())
                                      .inflate(R.layout.showcase_content_item, parent, false);
            view.setOnClickListener(mClickListener);
            holder = new ContentViewHolder(view);
        }

        return holder;
    }

    /**
     * View holder for Content
     */
    static class ContentViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * One static settings object is shared by all content holders and passed to every preview
         * bind.
         */
        static PreviewSettings sBSVLoaderHelper = new ShowcaseBSVLoaderHelper();

        TextView         name;
        LayoutInflater   inflater;
        ViewGroup        baseSequenceViewContainer;

        ContentViewHolder(View view)
        {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
            UIFactory.applyStyle(name, UIFactory.STYLE_NAME);
            inflater = LayoutInflater.from(view.getContext());
            baseSequenceViewContainer = (ViewGroup) view.findViewById(R.id.base_sequence_view_container);
        }

        void populate(Sequence item)
        {
            // PreviewAssets binds the preview into the container using the shared settings. The
            // view it returns is then tagged with the item and given the default background.
            View view = PreviewAssets.bindBaseSequenceView(baseSequenceViewContainer, item, sBSVLoaderHelper);
            view.setTag(item);
            view.setBackground(PreviewAssets.getDefaultBackground());

            name.setText(item.getName());
        }
    }

    /**
     * Loader settings for showcase content: autoplay is always disabled.
     */
    static class ShowcaseBSVLoaderHelper extends PlaybackSettings
    {
        /**
         * Always true, so previews bound with these settings are told to disable autoplay.
         */
        @Override
        public boolean forceDisableAutoPlay()
        {
            return true;
        }

        /**
         * Icon sizes come from fixed UIFactory constants, not from per-item values.
         */
        @Override
        public int getPlayIconSize()
        {
            return UIFactory.PLAY_ICON_SIZE;
        }

        @Override
        public int getPollIconSize()
        {
            return UIFactory.POLL_ICON_SIZE;
        }
    }
}
