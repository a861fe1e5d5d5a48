/*
 * Callback for a user lookup started on behalf of a DeepLinkActivity. On success it copies the
 * first returned user's fan loyalty onto the logged-in user held by Model; on failure it passes
 * the error to the shared error handler. Only the first list entry is read.
 */
package com.daltaro.activities;

import com.daltaro.AppUtil;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.WeakCallerObserver;
import com.daltaro.model.Model;
import com.daltaro.model.festival.User;

import java.util.List;

class FanloyaltyCallback extends WeakCallerObserver {

    FanloyaltyCallback(DeepLinkActivity activity) {
        super(activity);
    }

    @Override
    public void onSuccessCalled(Object result, Object sourceObject) {
        // The base class supplies the caller as sourceObject; the result must be a List of User.
        handleSuccess((List<User>) result, (DeepLinkActivity) sourceObject);
    }

    @Override
    public void onFailureCalled(ApiException error, Object sourceObject) {
        handleFailure(error, (DeepLinkActivity) sourceObject);
    }

    public void handleSuccess(List<User> result, DeepLinkActivity activity) {
        List<User> wrapper = result;
        if (!AppUtil.isEmpty(wrapper)) {
            // Only index 0 is used, and the empty check above keeps an empty or null list from
            // reaching this line.
            User user = wrapper.get(0);
            // A null loyalty value is skipped, so the logged-in user keeps its previous value
            // rather than being cleared.
            if (user.getFanloyalty() != null) {
                Model.getInstance().getUserLogin().setFanloyalty(user.getFanloyalty());
            }
        }
    }

    public void handleFailure(ApiException error, DeepLinkActivity activity) {
        AppUtil.handleError(error);
    }
}
