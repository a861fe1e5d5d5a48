/*
 * Passes the list of suggested users to the page's suggested users fragment, and sends failures to
 * AppUtil.handleError.
 */
package com.daltaro.activities;

import com.daltaro.AppUtil;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.WeakCallerObserver;
import com.daltaro.fragments.SuggestedUsersFragment;
import com.daltaro.model.festival.User;

import java.util.List;

class SuggestedUsersCallback extends WeakCallerObserver {

    public SuggestedUsersCallback(LoginAndRegistrationPage activity) {
        super(activity);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccessCalled(Object result, Object target) {
        showSuggestedUsers((List<User>) result, (LoginAndRegistrationPage) target);
    }

    @Override
    public void onFailureCalled(ApiException exception, Object target) {
        showError(exception, (LoginAndRegistrationPage) target);
    }

    public void showError(ApiException exception, LoginAndRegistrationPage page) {
        AppUtil.handleError(exception);
    }

    public void showSuggestedUsers(List<User> result, LoginAndRegistrationPage page) {
        // A missing fragment or a null result is skipped silently. The cast expects the stored
        // fragment to be a SuggestedUsersFragment.
        if (page.suggestedUsersFragment != null && result != null) {
            ((SuggestedUsersFragment)page.suggestedUsersFragment).setupUsersList(result);
        }
    }

}
