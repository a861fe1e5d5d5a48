/*
 * Stores loaded follow counts on the ContentPage, or reports a failed load through
 * AppUtil.handleError.
 */
package com.daltaro.activities;

import com.daltaro.AppUtil;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.ResultObserver;
import com.daltaro.model.UserFollowCounts;

class FollowCountsCallback implements ResultObserver<UserFollowCounts> {

    /**
     * Held strongly, unlike the weak-caller callbacks, so the page stays reachable until the
     * result arrives.
     */
    final ContentPage page;

    FollowCountsCallback(ContentPage pContentPage) {
        page = pContentPage;
    }

    @Override
    public void onFailure(ApiException pApiException) {
        AppUtil.handleError(pApiException);
    }

    @Override
    public void onSuccess(UserFollowCounts userFollowCounts) {
        setFollowCounts(userFollowCounts);
    }

    public void setFollowCounts(UserFollowCounts pUserFollowCounts) {
        page.followCounts = pUserFollowCounts;
    }
}
