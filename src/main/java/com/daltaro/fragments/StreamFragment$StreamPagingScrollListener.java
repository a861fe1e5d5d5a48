/*
 * Decides when the stream list has scrolled to its end, and then asks the owning StreamFragment's
 * stream for the next page. While that page loads, it marks both itself and the fragment's adapter
 * as loading. StreamFragment clears those flags again in saveItems when a page arrives, or in
 * onModelFailure when the request fails.
 */
package com.daltaro.fragments;

import android.support.v7.widget.LinearLayoutManager;

import com.daltaro.adapters.AbstractRecyclerAdapter;
import com.daltaro.utils.EndlessScrollListener;

import java.lang.ref.WeakReference;

public class StreamFragment$StreamPagingScrollListener extends EndlessScrollListener
{
    //layout manager for tracking current position in the list
    protected LinearLayoutManager mLayoutManager;

    //reference to stream for retrieving the next page
    private WeakReference<StreamFragment> mRef;

    public StreamFragment$StreamPagingScrollListener(StreamFragment streamFragment, AbstractRecyclerAdapter adapter, LinearLayoutManager layoutManager)
    {
        super(adapter);
        mLayoutManager = layoutManager;
        mRef = new WeakReference<>(streamFragment);
    }

    @Override
    public boolean shouldLoadNextPage()
    {
        // This holds the count of attached child views, not an index; adding the first visible
        // position gives the position just past the last visible row, e.g. 5 + 15 = 20 with 20
        // items triggers a load.
        int firstVisibleItemIndex = mLayoutManager.getChildCount();
        int totalItemCount = mLayoutManager.getItemCount();
        int currentlyVisible = firstVisibleItemIndex + mLayoutManager.findFirstVisibleItemPosition();

        return currentlyVisible >= totalItemCount;
    }

    @Override
    public boolean loadNextPage()
    {
        boolean loadingNextPage = false;
        // The fragment is held weakly, so once it is gone this returns false and nothing is
        // requested.
        StreamFragment streamFragment = mRef.get();
        if(streamFragment != null)
        {
            if(streamFragment.mStream.hasNext())
            {
                setLoading(true);
                streamFragment.mSequenceListAdapter.setLoading(true, mLayoutManager.getItemCount());
                streamFragment.mStream.getNextPage();
                loadingNextPage = true;
            }
        }
        return loadingNextPage;
    }
}
