/*
 * Pull-to-refresh handler that shows the spinner, reloads page 1 of the user's sequences through
 * ProfileSequenceCallback, and re-fetches the user through ProfileRefreshUserCallback.
 */
package com.daltaro.fragments;

import android.support.v4.widget.SwipeRefreshLayout;

import com.daltaro.net.Requests;

class ProfileRefreshListener implements SwipeRefreshLayout.OnRefreshListener
{
    final ProfileFragment fragment;

    ProfileRefreshListener(ProfileFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh()
    {
        fragment.mSwipeLayout.setRefreshing(true);
        fragment.mUserStreamTask = Requests.getSequenceByUser(fragment.mSequenceCallback, fragment.mUser.getId(), 1);
        fragment.mCurrentUserTask = Requests.getUsers(new ProfileRefreshUserCallback(this), fragment.mUser.getId());
    }
}
