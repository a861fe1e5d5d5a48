/*
 * Receives the profile user's follower and following counts. On the first load it builds the
 * content once the other three task fields are null. After onClose asks for the counts again, it
 * only pushes the new counts into the existing header.
 */
package com.daltaro.fragments;

import android.view.View;

import com.daltaro.AppUtil;
import com.daltaro.callbacks2.WeakCallerObserver;
import com.daltaro.callbacks.ApiException;
import com.daltaro.model.UserFollowCounts;
import com.daltaro.view.FollowCountsListener;

class UserFollowCountsCallback extends WeakCallerObserver<UserFollowCounts, ProfileFragment>
{

    public UserFollowCountsCallback(ProfileFragment caller)
    {
        super(caller);
    }

    @Override
    public void onFailureCalled(final ApiException error, final ProfileFragment caller)
    {
        // A failure clears the field without building content; the other callbacks check this
        // field too, so one of them can still build the content, with no counts.
        caller.mFollowersCountTask = null;
        AppUtil.handleError(error);
    }

    @Override
    public void onSuccessCalled(final UserFollowCounts result, final ProfileFragment caller)
    {
        if (caller.mFollowersCountTask != null) {
            caller.mFollowersCountTask = null;
            caller.mUserFollowCounts = result;

            if (caller.mFollowUserCheckTask == null && caller.mUserStreamTask == null && caller.mCurrentUserTask == null) {
                caller.mProgress.setVisibility(View.GONE);

                // First load builds the content, later loads only refresh the counts
                if (caller.mProfile == null) {
                    caller.createContent();
                } else {
                    ((FollowCountsListener) caller.mProfile).setFollowCounts(caller.mUserFollowCounts);
                }

            }
        }
    }

}
