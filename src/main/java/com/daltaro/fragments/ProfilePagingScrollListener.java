/*
 * Endless-scroll pager for the profile's sequence list. When the list end comes into view, it
 * requests the user's next page of sequences and shows a loading row in the adapter. It holds the
 * fragment weakly, so both methods return false once the fragment is gone. Pages come back to
 * ProfileSequenceCallback, which appends them and clears the loading state here and in the
 * adapter.
 */
package com.daltaro.fragments;

import android.support.v7.widget.LinearLayoutManager;

import com.daltaro.adapters.AbstractRecyclerAdapter;
import com.daltaro.net.Requests;
import com.daltaro.utils.EndlessScrollListener;

import java.lang.ref.WeakReference;

public class ProfilePagingScrollListener extends EndlessScrollListener
{
    /**
     * Last requested page; page 1 came from callRequests, so the first call to loadNextPage asks
     * for page 2.
     */
    protected int mPage = 1;

    protected LinearLayoutManager mLayoutManager;

    WeakReference<ProfileFragment> mRef;

    public ProfilePagingScrollListener(ProfileFragment fragment,
                                       final AbstractRecyclerAdapter adapter,
                                       final LinearLayoutManager layoutManager)
    {
        super(adapter);
        mRef = new WeakReference<>(fragment);
        this.mLayoutManager = layoutManager;
    }

    @Override
    public boolean loadNextPage()
    {
        boolean result;

        ProfileFragment fragment = mRef.get();
        if (fragment != null && fragment.hasNext()) {
            setLoading(true);
            // Storing the task lets the fragment track the request, and the pre-increment makes
            // mPage match the page just requested.
            fragment.mUserStreamTask = Requests.getSequenceByUser(fragment.mSequenceCallback, fragment.mUser.getId(), ++mPage);
            fragment.mProfileSequenceAdapter.setLoading(true, mLayoutManager.getItemCount());
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    @Override
    public boolean shouldLoadNextPage()
    {
        ProfileFragment fragment = mRef.get();
        boolean result = false;

        if (fragment != null && fragment.hasNext()) {
            int visibleItemCount = mLayoutManager.getChildCount();
            int totalItemCount = mLayoutManager.getItemCount();
            // True once the visible count plus the first visible position reaches the total. For example,
            // 5 visible plus 15 from findFirstVisibleItemPosition() against a total of 20 triggers a load.
            result = (visibleItemCount + mLayoutManager.findFirstVisibleItemPosition()) >= totalItemCount;
        }

        return result;
    }

}
