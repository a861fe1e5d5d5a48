/*
 * Handles the reply to the logged-in user lookup that ProfileFragment starts, copying the returned
 * fan loyalty value onto the model's UserLogin. It shares the fragment's pending-task fields with
 * the other initial-load callbacks. It clears mCurrentUserTask, and it builds the content when the
 * stream, follow count and follow check tasks are already null. If mCurrentUserTask is already
 * null when the reply arrives, the result is unwanted, so both paths do nothing beyond error
 * handling.
 */
package com.daltaro.fragments;

import android.view.View;

import com.daltaro.AppUtil;
import com.daltaro.callbacks2.WeakCallerObserver;
import com.daltaro.callbacks.ApiException;
import com.daltaro.model.Model;
import com.daltaro.model.festival.User;
import com.daltaro.model.festival.UserLogin;

import java.util.List;

class CurrentUserCallback extends WeakCallerObserver<List<User>, ProfileFragment>
{
    /**
     * Profile user that the returned users are matched against with equals.
     */
    User mCurrentUser;

    public CurrentUserCallback(final ProfileFragment caller, final User user)
    {
        super(caller);
        mCurrentUser = user;
    }

    @Override
    public void onFailureCalled(final ApiException error, final ProfileFragment caller)
    {
        AppUtil.handleError(error);
        // A null task means the result is no longer wanted. If this was the last pending
        // request, the content is still built without the fan loyalty data.
        if (caller.mCurrentUserTask != null) {
            caller.mCurrentUserTask = null;
            if (caller.mUserStreamTask == null && caller.mFollowersCountTask == null && caller.mFollowUserCheckTask == null) {
                caller.mProgress.setVisibility(View.GONE);
                caller.createContent();
            }
        }
    }

    @Override
    public void onSuccessCalled(final List<User> result, final ProfileFragment caller)
    {
        if (caller.mCurrentUserTask != null) {
            caller.mCurrentUserTask = null;
            if (!AppUtil.isEmpty(result)) {
                for (final User user : result) {
                    // Only an entry equal to the profile user with a non-null fan loyalty updates
                    // the login, and the loop keeps scanning after a match.
                    if (user.equals(mCurrentUser) && user.getFanloyalty() != null) {
                        final UserLogin userLogin = Model.getInstance().getUserLogin();
                        userLogin.setFanloyalty(user.getFanloyalty());
                    }
                }
            }

            // Build the content only once every other pending request has finished
            if (caller.mUserStreamTask == null && caller.mFollowersCountTask == null && caller.mFollowUserCheckTask == null) {
                caller.mProgress.setVisibility(View.GONE);
                caller.createContent();
            }
        }
    }

}
