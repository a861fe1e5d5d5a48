/*
 * Observes a request whose success value is a list of users and opens the first user's profile
 * through AppUtil.showUserProfile on the stored FragmentManager; failures go to
 * AppUtil.handleError.
 */
package com.daltaro;

import android.app.FragmentManager;

import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.ResultObserver;
import com.daltaro.model.festival.User;

import java.util.List;

final class ShowFirstUserCallback implements ResultObserver {
    final FragmentManager fragmentManager;

    ShowFirstUserCallback(final FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void showFirstUser(final List<User> users) {
        // Nothing is shown when AppUtil.isEmpty accepts the list.
        if(!AppUtil.isEmpty(users)) {
            AppUtil.showUserProfile(fragmentManager, users.get(0));
        }
    }

    @Override
    public void onFailure(ApiException ex) {
        AppUtil.handleError(ex);
    }

    @Override
    public void onFailure(Throwable x0) {
        // Casts to reach the ApiException overload, so the Throwable passed must be an
        // ApiException.
        this.onFailure((ApiException)x0);
    }

    @Override
    public void onSuccess(Object x0) {
        this.showFirstUser(((List)x0));
    }
}
