/*
 * Receives the first page of the profile user's sequences into mUserStream, which decides whether
 * createContent shows a list or the header alone. It discards the result once its task field is
 * null. It builds the content when the follow count, follow check and current-user tasks are null
 * too.
 */
package com.daltaro.fragments;

import android.view.View;

import com.daltaro.AppUtil;
import com.daltaro.callbacks2.WeakCallerObserver;
import com.daltaro.callbacks.ApiException;
import com.daltaro.model.Sequence;

import java.util.List;

class UserStreamCallback extends WeakCallerObserver<List<Sequence>, ProfileFragment>
{

    public UserStreamCallback(ProfileFragment caller)
    {
        super(caller);
    }

    @Override
    public void onFailureCalled(final ApiException error, final ProfileFragment caller)
    {
        AppUtil.handleError(error);
        if (caller.mUserStreamTask != null) {
            caller.mUserStreamTask = null;
            if (caller.mFollowersCountTask == null && caller.mFollowUserCheckTask == null && caller.mCurrentUserTask == null) {
                caller.mProgress.setVisibility(View.GONE);
                caller.createContent();
            }
        }
    }

    @Override
    public void onSuccessCalled(final List<Sequence> result, final ProfileFragment caller)
    {
        // mHasNext is set before the task check, so even a discarded result updates it.
        caller.mHasNext = result.size() > 0;
        if (caller.mUserStreamTask != null) {
            caller.mUserStreamTask = null;
            caller.mUserStream = result;

            if (caller.mFollowersCountTask == null && caller.mFollowUserCheckTask == null && caller.mCurrentUserTask == null) {
                caller.mProgress.setVisibility(View.GONE);
                caller.createContent();
            }
        }
    }
}
