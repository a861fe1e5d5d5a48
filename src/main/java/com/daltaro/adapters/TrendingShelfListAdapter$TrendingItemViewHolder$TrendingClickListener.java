/*
 * Forwards a click on a trending cell to the adapter's listeners: the hashtag listener if one is
 * set, otherwise the user listener, so at most one is called. The position is read when the click
 * happens, so it follows later moves of the item.
 */
package com.daltaro.adapters;

import android.view.View;

class TrendingShelfListAdapter$TrendingItemViewHolder$TrendingClickListener implements View.OnClickListener
{
    final TrendingShelfListAdapter$TrendingItemViewHolder holder;

    TrendingShelfListAdapter$TrendingItemViewHolder$TrendingClickListener(TrendingShelfListAdapter$TrendingItemViewHolder holder)
    {
        this.holder = holder;
    }

    @Override
    public void onClick(View v)
    {
        if(holder.adapter.mTrendOnItemHashtagClickListener != null){
            holder.adapter.mTrendOnItemHashtagClickListener.trendingItemClicked(v, holder.getAdapterPosition());
        }else if(holder.adapter.mItemOnItemUserClickListener != null){
            holder.adapter.mItemOnItemUserClickListener.trendingItemClicked(v, holder.getAdapterPosition());
        }

    }
}
