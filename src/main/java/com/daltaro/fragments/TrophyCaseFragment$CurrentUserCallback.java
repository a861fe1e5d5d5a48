/*
 * Handles the users response for the trophy case. On success it passes each entry equal to the
 * current user that has fan-loyalty data to the fragment's setUserTrophies; failures go to the
 * shared error handler.
 */
package com.daltaro.fragments;

import com.daltaro.AppUtil;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.WeakCallerObserver;
import com.daltaro.model.festival.User;

import java.util.List;

class TrophyCaseFragment$CurrentUserCallback extends WeakCallerObserver<List<User>, TrophyCaseFragment>
{
    User mCurrentUser;

    public TrophyCaseFragment$CurrentUserCallback(TrophyCaseFragment caller, User currentUser)
    {
        super(caller);
        mCurrentUser = currentUser;
    }

    @Override
    public void onFailureCalled(ApiException exception, TrophyCaseFragment caller)
    {
        // The fragment is not touched here, so its progress bar stays visible.
        AppUtil.handleError(exception);
    }

    @Override
    public void onSuccessCalled(List<User> users, TrophyCaseFragment caller)
    {
        if (!AppUtil.isEmpty(users))
        {
            for (User user : users)
            {
                if (user.equals(mCurrentUser) && user.getFanloyalty() != null)
                {
                    caller.setUserTrophies(user);
                }
            }
        }
    }
}
