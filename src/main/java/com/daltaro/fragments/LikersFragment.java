/*
 * Shows a paged list of users for one sequence id and lets each row follow or unfollow that user.
 * createView builds the RecyclerView over mLikers and starts the first load, and the scroll
 * listener asks for more when the last row shows. loadNextPage sends one request at a time, and
 * LikersPageCallback hands each page to onPageLoaded, which appends it and advances mNextPage.
 * mLoading and mEndReached are shared by these steps to stop overlapping requests and requests
 * past an empty page.
 */
package com.daltaro.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltaro.AppUtil;
import com.daltaro.adapters.LikersAdapter;
import com.daltaro.adapters.LikersAdapter$LikersItemCallback;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.WeakCallerObserver;
import com.daltaro.model.Users;
import com.daltaro.model.festival.User;
import com.daltaro.net.Requests;

import java.util.ArrayList;
import java.util.List;

/**
 * The users who liked one sequence (argument "sequence_id"), loaded page by page as the list is
 * scrolled to its end. A tap on a user goes to the host (LikersCallback); the follow button
 * follows or unfollows at once.
 */
public class LikersFragment extends AbstractFragment implements LikersAdapter$LikersItemCallback
{
    private static final String KEY_SEQUENCE_ID = "sequence_id";

    /**
     * Implemented by the host to open a liker.
     */
    public interface LikersCallback
    {
        void onUserSelected(User user);
    }

    private LikersCallback mCallback;
    private String mSequenceId;

    final List<User> mLikers = new ArrayList<>();
    LikersAdapter mAdapter;
    LinearLayoutManager mLayoutManager;
    /**
     * The "offset" of the next request: pages counted from 0, as for the liked-posts list.
     */
    int mNextPage = 0;
    boolean mLoading;
    /**
     * Set once a page comes back null or empty; nothing more is requested after that.
     */
    boolean mEndReached;

    public static Fragment createAndPrepareFragment(String sequenceId)
    {
        LikersFragment fragment = new LikersFragment();
        Bundle args = new Bundle();
        args.putString(KEY_SEQUENCE_ID, sequenceId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try
        {
            // A host that does not implement LikersCallback makes attaching fail with a
            // ClassCastException naming the activity.
            mCallback = (LikersCallback) activity;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString() + " must implement LikersCallback");
        }
    }

    @Override
    protected void create(Bundle savedInstanceState)
    {
        mSequenceId = getArguments().getString(KEY_SEQUENCE_ID);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        RecyclerView list = new RecyclerView(getActivity());
        list.setBackgroundColor(Color.WHITE);
        mLayoutManager = new LinearLayoutManager(getActivity());
        list.setLayoutManager(mLayoutManager);
        mAdapter = new LikersAdapter(this, mLikers);
        list.setAdapter(mAdapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                // Only downward scrolls count: with 20 rows, a last visible position of 19 reaches
                // size - 1 and asks for the next page.
                if (dy > 0 && mLayoutManager.findLastVisibleItemPosition() >= mLikers.size() - 1)
                {
                    loadNextPage();
                }
            }
        });

        // A view rebuilt for a fragment that already holds rows keeps them instead of refetching
        // from page 0.
        if (mLikers.isEmpty())
        {
            loadNextPage();
        }
        return list;
    }

    final void loadNextPage()
    {
        // Nothing is sent for repeated scroll events while a request is pending, for any scroll
        // after the last page, or when the sequence id is missing.
        if (mLoading || mEndReached || mSequenceId == null)
        {
            return;
        }
        mLoading = true;
        Requests.sequenceLikers(new LikersPageCallback(this), mSequenceId, mNextPage);
    }

    final void onPageLoaded(List<User> users)
    {
        mLoading = false;
        if (users == null || users.isEmpty())
        {
            mEndReached = true;
            return;
        }
        // Read before addAll so the insert starts at the first new row: 20 old rows plus 10 new
        // gives notifyItemRangeInserted(20, 10).
        int start = mLikers.size();
        mLikers.addAll(users);
        // Advances only for a non-empty page; a failure leaves it unchanged, so the next scroll
        // asks for the same page again.
        mNextPage++;
        mAdapter.notifyItemRangeInserted(start, users.size());
    }

    @Override
    public void onUserSelected(User user)
    {
        mCallback.onUserSelected(user);
    }

    @Override
    public void onSelectedFriends(User user)
    {
        if (user.isFollowing())
        {
            Requests.removeFollowUser(user.getId());
        }
        else
        {
            Requests.followUsers("likers", user.getId());
        }
        // The local state flips right after the request is sent, without waiting for its result; a
        // user not found in mLikers (index -1) gets no redraw.
        user.setFollowing(!user.isFollowing());
        int position = mLikers.indexOf(user);
        if (position >= 0)
        {
            mAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Static, so it holds no implicit reference to the fragment; the fragment reaches these
     * methods as a parameter from the base class.
     */
    static class LikersPageCallback extends WeakCallerObserver<Users, LikersFragment>
    {
        LikersPageCallback(LikersFragment fragment)
        {
            super(fragment);
        }

        @Override
        protected void onSuccessCalled(Users users, LikersFragment fragment)
        {
            fragment.onPageLoaded(users == null ? null : users.getUsers());
        }

        @Override
        protected void onFailureCalled(ApiException error, LikersFragment fragment)
        {
            AppUtil.handleError(error);
            // Clearing the flag lets a later scroll retry; nothing is appended.
            fragment.mLoading = false;
        }
    }
}
