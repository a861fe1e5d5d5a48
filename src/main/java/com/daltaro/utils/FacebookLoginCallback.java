/*
 * Routes the outcome of a Facebook login one of two ways through the static
 * FacebookLoginHelper.authCallback. When a callback is pending it is told the result and then set
 * to null, so a registered callback fires at most once. When none is pending, a success stores the
 * account type and starts the app's own Facebook login in Model. Errors also log out while a token
 * is current, report the exception and send a tracking ping.
 */
package com.daltaro.utils;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.daltaro.AppUtil;
import com.daltaro.SessionPreferences;
import com.daltaro.Toolkit;
import com.daltaro.model.Model;
import com.daltaro.net.Requests;
import com.daltaro.net.TrackingRequest;

import java.util.List;

class FacebookLoginCallback implements FacebookCallback<LoginResult> {

    @Override
    public void onSuccess(LoginResult loginResult) {
        handleLoginResult(loginResult);
    }

    @Override
    public void onCancel() {
        // Cancel clears the pending callback without notifying it.
        FacebookLoginHelper.authCallback = null;
    }

    @Override
    public void onError(FacebookException exception) {
        // A pending callback gets the failure and is cleared, mirroring the success path below.
        if (FacebookLoginHelper.authCallback != null) {
            FacebookLoginHelper.authCallback.onFailure();
            FacebookLoginHelper.authCallback = null;
        }

        Model model = Model.getInstance();
        if (AccessToken.getCurrentAccessToken() != null) {
            model.logout();
        }

        AppUtil.handleError(exception);
        // The error is reported through AppUtil and then pinged to the error endpoints listed in
        // the init data's tracking section.
        List<String> errorEndpoint = model.getInitData().getTracking().getError();
        Requests.sendTrackingPingForAppError(errorEndpoint, TrackingRequest.CLIENT_ERROR_FACEBOOK, exception.getMessage());
    }

    public void handleLoginResult(LoginResult loginResult) {
        AccessToken accessToken = loginResult.getAccessToken();
        // The token becomes current before branching, so it is set on both the pending-callback
        // path and the direct login path.
        AccessToken.setCurrentAccessToken(accessToken);

        if (FacebookLoginHelper.authCallback == null) {
            SessionPreferences sessionPrefs = Toolkit.getInstance().getSettings();
            sessionPrefs.setAccountType("facebook");

            if (accessToken != null) {
                Model.getInstance().loginFacebook(accessToken.getToken());
            } else {
                Model.getInstance().loginFallback();
            }
        } else {
            FacebookLoginHelper.authCallback.onSuccess();
            FacebookLoginHelper.authCallback = null;
        }
    }
}
