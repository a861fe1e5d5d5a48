package com.daltaro.fragments;

import android.support.v4.widget.SwipeRefreshLayout;

import java.lang.ref.WeakReference;

/**
 * Reloads the first page on a swipe, holding the fragment only weakly.
 */
class StreamFragment$StreamRefreshListener implements SwipeRefreshLayout.OnRefreshListener
{
    WeakReference<StreamFragment> mRef;

    public StreamFragment$StreamRefreshListener(StreamFragment streamFragment)
    {
        mRef = new WeakReference<StreamFragment>(streamFragment);
    }

    @Override
    public void onRefresh()
    {
        StreamFragment streamFragment = mRef.get();
        if(streamFragment != null)
        {
            // Also called by the swipe itself; set before the load, so one that finishes at once
            // clears it.
            streamFragment.mSwipeRefreshLayout.setRefreshing(true);
            streamFragment.refreshStream();
        }
    }
}
