/*
 * Receives the device-preferences fetch result and keeps it on the shared model, or passes a
 * failure to the app error handler.
 */
package com.daltaro.model;

import com.daltaro.AppUtil;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.ResultObserver;

class DevicePreferencesCallback implements ResultObserver<DevicePreferences> {

    final Model model;

    DevicePreferencesCallback(Model model) {
        this.model = model;
    }

    public void onFailure(ApiException err) {
        AppUtil.handleError(err);
    }

    public void onSuccess(DevicePreferences data) {
        // Later preference toggles edit this same object before it is sent back.
        model.devicePreferences = data;
    }
}
