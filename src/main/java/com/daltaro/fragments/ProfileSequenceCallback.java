/*
 * Receives later pages and refresh pages of the user's sequences and hands them to the adapter,
 * then stops the refresh spinner and clears the loading state in the adapter and pager. An empty
 * page sets mHasNext to false.
 */
package com.daltaro.fragments;

import com.daltaro.callbacks2.WeakCallerObserver;
import com.daltaro.callbacks.ApiException;
import com.daltaro.model.Sequence;

import java.util.List;

class ProfileSequenceCallback extends WeakCallerObserver<List<Sequence>, ProfileFragment>
{
    public ProfileSequenceCallback(final ProfileFragment caller)
    {
        super(caller);
    }

    @Override
    public void onFailureCalled(final ApiException error, final ProfileFragment caller)
    {
        caller.mProfileSequenceAdapter.setLoading(false, caller.mLayoutManager.getItemCount());
        caller.mSwipeLayout.setRefreshing(false);
        // The pager exists only when createContent built the list case.
        if(caller.mPagingScrollListener != null) {
            caller.mPagingScrollListener.setLoading(false);
        }
    }

    @Override
    public void onSuccessCalled(final List<Sequence> result, final ProfileFragment caller)
    {
        // Any non-empty page keeps mHasNext true, and the flag depends only on the page size.
        caller.mHasNext = result.size() > 0;
        caller.mProfileSequenceAdapter.addItemsToEnd(result);
        caller.mSwipeLayout.setRefreshing(false);
        caller.mProfileSequenceAdapter.setLoading(false, caller.mLayoutManager.getItemCount());
        if(caller.mPagingScrollListener != null) {
            caller.mPagingScrollListener.setLoading(false);
        }
    }

}
