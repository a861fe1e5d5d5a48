/*
 * Receives the backend's answer to a push registration and, on success, records the registration
 * ID in SessionPreferences so registerPushNotifications skips it next time.
 */
package com.daltaro.utils;

import com.daltaro.SessionPreferences;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.ResultObserver;

import java.util.List;

class PushRegistrationCallback implements ResultObserver {

    private final String senderId;

    public PushRegistrationCallback(String senderId) {
        this.senderId = senderId;
    }

    @Override
    public void onSuccess(Object result) {
        // The result is cast to a list of strings before saveToken runs.
        List<String> response = (List<String>) result;
        saveToken(response);
    }

    @Override
    public void onFailure(Throwable throwable) {
        // Failures are cast to ApiException and passed to the overload below, which takes no
        // action.
        ApiException exceptionRequest = (ApiException) throwable;
        onFailure(exceptionRequest);
    }

    public void saveToken(List<String> response) {
        SessionPreferences sessionPrefs = SessionPreferences.getInstance();
        // The value stored is the ID given to the constructor.
        sessionPrefs.setGcmRegistration(senderId);
    }

    public void onFailure(ApiException exceptionRequest) {
    }
}
