/*
 * Reacts to a device-preferences update: a failure goes to the app error handler and then shows a
 * long toast, while a success changes nothing.
 */
package com.daltaro.model;

import android.widget.Toast;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.VictoriousApp;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.ResultObserver;

/**
 * Handles the server response from the DevicePreferences update request
 */
class DevicePreferencesUpdateCallback implements ResultObserver<DevicePreferences> {

    final Model model;

    /**
     * Default constructor.
     * @param model the model
     */
    DevicePreferencesUpdateCallback(Model model) {
        this.model = model;
    }

    public void onFailure(ApiException err) {
        AppUtil.handleError(err);
        Toast.makeText(VictoriousApp.getAppContext(), R.string.error_updating_preferences, Toast.LENGTH_LONG).show();

    }

    /**
     * The model already holds the edited preferences before the request is sent, so the reply
     * needs no copying.
     */
    public void onSuccess(DevicePreferences data) {

    }
}
