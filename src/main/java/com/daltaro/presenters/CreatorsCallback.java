/*
 * Receives the creators request that SideNavPresenter.load starts, giving the user list to the
 * presenter's view or passing the error to AppUtil.handleError.
 */
package com.daltaro.presenters;

import com.daltaro.AppUtil;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.WeakCallerObserver;
import com.daltaro.model.Users;

class CreatorsCallback extends WeakCallerObserver {
    CreatorsCallback(SideNavPresenter presenter) {
        super(presenter);
    }

    public void handleFailure(ApiException e, SideNavPresenter caller) {
        AppUtil.handleError(e);
    }

    public void handleCreators(Users creators, SideNavPresenter caller) {
        caller.view.setCreators(creators.getUsers());
    }

    @Override
    public void onFailureCalled(ApiException e, Object caller) {
        // The caller is cast back to SideNavPresenter, the type given to the constructor.
        handleFailure(e, (SideNavPresenter) caller);
    }

    @Override
    public void onSuccessCalled(Object result, Object caller) {
        handleCreators((Users) result, (SideNavPresenter) caller);
    }
}
