/*
 * Receives whether the logged-in user follows the profile user and stores it in mIsFollower, which
 * createContent passes to the profile view. It ignores the reply when mFollowUserCheckTask is
 * already null. It builds the content once the stream, count and current-user tasks are all null.
 */
package com.daltaro.fragments;

import android.view.View;

import com.daltaro.AppUtil;
import com.daltaro.callbacks2.WeakCallerObserver;
import com.daltaro.callbacks.ApiException;

class IsFollowerCallback extends WeakCallerObserver<Boolean, ProfileFragment>
{
    public IsFollowerCallback(ProfileFragment caller)
    {
        super(caller);
    }

    @Override
    public void onFailureCalled(final ApiException error, final ProfileFragment caller)
    {
        AppUtil.handleError(error);
        // A failure still counts as completion, so the content is built with mIsFollower left at
        // its previous value.
        if (caller.mFollowUserCheckTask != null) {
            caller.mFollowUserCheckTask = null;
            if (caller.mUserStreamTask == null && caller.mFollowersCountTask == null && caller.mCurrentUserTask == null) {
                caller.mProgress.setVisibility(View.GONE);
                caller.createContent();
            }
        }
    }

    @Override
    public void onSuccessCalled(final Boolean result, final ProfileFragment caller)
    {
        if (caller.mFollowUserCheckTask != null) {
            caller.mFollowUserCheckTask = null;
            caller.mIsFollower = result;
            if (caller.mUserStreamTask == null && caller.mFollowersCountTask == null && caller.mCurrentUserTask == null) {
                caller.mProgress.setVisibility(View.GONE);
                caller.createContent();
            }
        }
    }
}
