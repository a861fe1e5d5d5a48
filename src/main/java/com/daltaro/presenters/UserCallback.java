/*
 * Records the VIP state from the user-details request that SideNavPresenter.load sends. A null
 * user or a failure leaves vipActive as it was: false, unless an earlier response set it.
 */
package com.daltaro.presenters;

import com.daltaro.AppUtil;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.WeakCallerObserver;
import com.daltaro.model.festival.User;

class UserCallback extends WeakCallerObserver {
    UserCallback(SideNavPresenter presenter) {
        super(presenter);
    }

    public void handleFailure(ApiException e, SideNavPresenter caller) {
        AppUtil.handleError(e);
    }

    public void handleUser(User user, SideNavPresenter caller) {
        if (user != null) {
            // The user must carry a VIP object, or this line throws.
            caller.vipActive = user.getVip().isActive();
        }
    }

    @Override
    public void onFailureCalled(ApiException e, Object caller) {
        handleFailure(e, (SideNavPresenter) caller);
    }

    @Override
    public void onSuccessCalled(Object result, Object caller) {
        handleUser((User) result, (SideNavPresenter) caller);
    }
}
