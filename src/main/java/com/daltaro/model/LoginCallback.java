/*
 * Completes a login, registration or password reset for the shared model. On success it registers
 * push notifications and attaches any pending profile-photo preview. It then records the account
 * type and auto-login, stores the user, notifies LOGIN listeners, may send a registration-end ping
 * and loads device preferences. On failure it notifies LOGIN failure listeners, and for social
 * accounts it falls back to the stored login.
 */
package com.daltaro.model;

import android.annotation.SuppressLint;
import android.net.Uri;

import com.daltaro.AppUtil;
import com.daltaro.SessionPreferences;
import com.daltaro.activities.LoginAndRegistrationPage;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.ResultObserver;
import com.daltaro.model.festival.User;
import com.daltaro.model.festival.UserLogin;
import com.daltaro.net.Requests;
import com.daltaro.utils.MediaUtils;
import com.daltaro.utils.NotificationHelper;

class LoginCallback implements ResultObserver<UserLogin> {

    final Model model;

    /** The account type we will store locally */
    private String mAccountType;

    /** Whether or not this session is considered registration */
    private boolean mIsRegistering;

    public LoginCallback(Model model, String accountType, boolean isRegistering) {

        this.model = model;

        mAccountType = accountType;

        mIsRegistering = isRegistering;
    }

    @Override
    public void onFailure(ApiException err) {

        model.notifyError(Model.Event.LOGIN, err);

        AppUtil.handleError(err);

        // Email logins ("default") simply fail, while the Facebook and Twitter types retry with
        // the locally stored token.
        switch (mAccountType) {
            case "default":
                break;
            case "facebook":
                // fall back to the stored login
                model.loginFallback();

                break;
            case "twitter":
                model.loginFallback();
                break;
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onSuccess(UserLogin user) {

        NotificationHelper.registerPushNotifications();

        Uri uri = MediaUtils.getPreviewUri();
        if (uri != null) {
            user.setPreview(User.initializePreview(uri.toString()));
        }

        SessionPreferences prefs = SessionPreferences.getInstance();
        // The model's user clearing resets this to "default".
        prefs.setAccountType(mAccountType);

        // the next process death should try to log in again
        prefs.markTokenInit();
        prefs.setAutoLogin(true);

        model.setUserLogin(user);
        model.notifyChange(Model.Event.LOGIN, user);

        // Registration timing is reported only when the registration session never went to the
        // background.
        if (mIsRegistering && !model.wasRegisterSessionEverInBackground()) {
            Requests.sendTrackingPingWithSessionTime(
                    model.getInitData().getTracking().getRegistrationEnd(), LoginAndRegistrationPage.consumeStartupElapsed());
        }

        // Clears the background flag so the next registration session starts fresh.
        model.setRegisterSessionInBackground(false);

        model.loadDevicePreferences();

    }
}
