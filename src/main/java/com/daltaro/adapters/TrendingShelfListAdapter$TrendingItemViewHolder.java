/*
 * Holder for one trending cell, used for both the basic and the see-all layouts. It keeps the
 * adapter so that its click listener, attached once in the constructor, can reach the adapter's
 * listener fields. populate draws a sequence preview into the container, and applyStyleForSeeAll
 * styles the see-all label from the shelf theme.
 */
package com.daltaro.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.UIFactory;
import com.daltaro.model.Sequence;
import com.daltaro.model.ShelfTheme;
import com.daltaro.utils.PreviewAssets;

class TrendingShelfListAdapter$TrendingItemViewHolder extends RecyclerView.ViewHolder {
    public ViewGroup baseSequenceViewContainer;
    final TrendingShelfListAdapter adapter;

    public TrendingShelfListAdapter$TrendingItemViewHolder(TrendingShelfListAdapter adapter, View view)
    {
        super(view);
        this.adapter = adapter;
        view.setOnClickListener(new TrendingShelfListAdapter$TrendingItemViewHolder$TrendingClickListener(this));
        baseSequenceViewContainer = (ViewGroup) view.findViewById(R.id.base_sequence_view_container);
    }

    /**
     * Called only for the last position, whose holder is inflated from the see-all layout that
     * holds this label.
     */
    void applyStyleForSeeAll(ShelfTheme.TrendingShelf theme){
        TextView seeAllLabel = (TextView) itemView.findViewById(R.id.trending_shelf_holder_see_all_label);
        UIFactory.styleLabel(seeAllLabel, theme.getFontParagraph(), theme.getColorTextSecondary());
    }

    void populate(Sequence seq)
    {
        // bindSequence returns the preview view it placed in the container; that view is tagged
        // with the sequence as well as the item view.
        View child = PreviewAssets.bindSequence(baseSequenceViewContainer, seq, TrendingShelfListAdapter.sBSVLoaderHelper);
        child.setTag(seq);
        child.setBackground(PreviewAssets.getDefaultBackground());
    }
}
