package com.daltaro.net;

import com.daltaro.model.DevicePreferences;

import java.util.Map;

/**
 * Saves the device's push notification preferences, one form field each; the reply is the stored
 * preferences.
 */
class DevicePreferencesPostRequest extends PostRequest<DevicePreferences> {

    private final DevicePreferences devicePreferences;

    public DevicePreferencesPostRequest(final DevicePreferences devicePreferences) {
        super(DevicePreferences.class, true);
        this.devicePreferences = devicePreferences;
        setRequestUri(DevicePreferencesRequest.URI);
    }

    @Override
    protected Map<String, String> getParams() {
        // Read from the preferences object on each call, so it reflects the object at that time,
        // not at construction.
        return devicePreferences.toFormParamsMap();
    }
}
