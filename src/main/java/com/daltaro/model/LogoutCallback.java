package com.daltaro.model;

import com.daltaro.AppUtil;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks.ErrorCode;
import com.daltaro.callbacks2.ResultObserver;

/**
 * Handles the server response from the logout request.
 */
class LogoutCallback implements ResultObserver<Object> {

    final Model model;

    LogoutCallback(Model model) {
        this.model = model;
    }

    public void onFailure(ApiException err) {
        model.notifyError(Model.Event.LOGOUT, err);

        // logout anyway if session is just an invalid token, also clear all user data!
        if (err.getErrorCode().getCode() == ErrorCode.INVALID_USER.getCode()) {
            model.clearUser();
        }
        AppUtil.handleError(err);
    }

    public void onSuccess(Object data) {
        model.clearUser();
    }
}
