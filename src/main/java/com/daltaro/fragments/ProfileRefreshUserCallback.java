/*
 * Handles the user lookup made on pull-to-refresh. Failures go to the shared error handler. A
 * returned user equal to the login with a fan loyalty value updates the login, and the header's
 * badge is removed when the header is a ProfileHeaderView.
 */
package com.daltaro.fragments;

import com.daltaro.AppUtil;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.ResultObserver;
import com.daltaro.model.Model;
import com.daltaro.model.festival.User;
import com.daltaro.model.festival.UserLogin;
import com.daltaro.view.ProfileHeaderView;

import java.util.List;

class ProfileRefreshUserCallback implements ResultObserver<List<User>>
{
    final ProfileRefreshListener listener;

    ProfileRefreshUserCallback(final ProfileRefreshListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onFailure(final ApiException exception)
    {
        AppUtil.handleError(exception);
    }

    @Override
    public void onSuccess(final List<User> result)
    {
        // The list is iterated directly, so an empty result changes nothing.
        for (final User user : result) {
            final UserLogin userLogin = Model.getInstance().getUserLogin();
            if (user.equals(userLogin) && user.getFanloyalty() != null) {
                userLogin.setFanloyalty(user.getFanloyalty());
                if (listener.fragment.mProfile instanceof ProfileHeaderView) {
                    ((ProfileHeaderView)listener.fragment.mProfile).removeBadge();
                }
            }
        }
    }
}
