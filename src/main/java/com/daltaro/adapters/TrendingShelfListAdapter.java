/*
 * Adapter for a trending shelf in which each sequence in the list gets a cell. The last cell uses
 * the see-all layout, with its label styled from the shelf theme. Both layouts share one holder
 * type, which renders the sequence preview. Clicks go through package-visible listener fields that
 * holders read at click time, and the hashtag listener takes precedence over the user listener.
 */
package com.daltaro.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.creator.xmen.R;
import com.daltaro.adapters.viewholders.TrendingShelfViewHolder$OnItemHashtagClickListener;
import com.daltaro.adapters.viewholders.TrendingShelfViewHolder$OnItemUserClickListener;
import com.daltaro.model.Sequence;
import com.daltaro.model.ShelfTheme;
import com.daltaro.utils.PreviewSettings;

import java.util.List;

public class TrendingShelfListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int ITEM_BASIC = 0;
    public static final int ITEM_SEEALL = 1;
    private List<Sequence> mData;
    /**
     * One settings object shared by all holders of every instance of this adapter.
     */
    static PreviewSettings sBSVLoaderHelper = new TrendingShelfListAdapter$TrendingItemLoaderHelper();
    private ShelfTheme.TrendingShelf mTheme;

    /**
     * Package-visible so each holder's click listener reads the current value at click time; a
     * listener set later still applies to existing cells.
     */
    TrendingShelfViewHolder$OnItemHashtagClickListener mTrendOnItemHashtagClickListener;
    TrendingShelfViewHolder$OnItemUserClickListener mItemOnItemUserClickListener;

    public TrendingShelfListAdapter(List<Sequence> data, ShelfTheme.TrendingShelf theme) {
        mData = data;
        mTheme = theme;
    }

    @Override
    public int getItemCount() {
        // mData must not be null here, because its size is read directly.
        return mData.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        RecyclerView.ViewHolder viewHolder;
        // Only the layout differs. Both branches build the same holder class, so the cast in
        // onBindViewHolder holds for both view types.
        if(viewType == ITEM_BASIC){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_trending_item_view_holder, parent, false);

            viewHolder = new TrendingShelfListAdapter$TrendingItemViewHolder(this, view);
        }else{
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_trending_seeall_view_holder, parent, false);
            viewHolder = new TrendingShelfListAdapter$TrendingItemViewHolder(this, view);
        }

        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // the last item is shown as the "see all" cell
        if (position == mData.size() - 1) {
            // With five sequences, position 4 returns ITEM_SEEALL and positions 0 to 3 return
            // ITEM_BASIC; with a single sequence, that sequence is itself the see-all cell.
            return ITEM_SEEALL;
        }
        return ITEM_BASIC;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TrendingShelfListAdapter$TrendingItemViewHolder holderView = (TrendingShelfListAdapter$TrendingItemViewHolder) holder;
        Sequence seq = mData.get(position);
        // The item view is tagged with the sequence as well, in addition to the preview child
        // tagged in populate.
        holderView.itemView.setTag(seq);
        holderView.populate(seq);
        if (position == mData.size() - 1) {
            // Uses the same last-position test as getItemViewType, so the style is applied only to
            // holders built from the see-all layout.
            holderView.applyStyleForSeeAll(mTheme);
        }
    }

    //setters
    public void setItemOnItemHashtagClickListener(TrendingShelfViewHolder$OnItemHashtagClickListener listener){
        this.mTrendOnItemHashtagClickListener = listener;
    }

    /**
     * When both listeners are set, only the hashtag listener receives clicks.
     */
    public void setItemOnItemUserClickListener(TrendingShelfViewHolder$OnItemUserClickListener listener){
        this.mItemOnItemUserClickListener = listener;
    }

}
