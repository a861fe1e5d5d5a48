/*
 * A GET of the device's push preferences, sharing its path constant with the POST that saves them.
 */
package com.daltaro.net;

import com.daltaro.model.DevicePreferences;

/**
 * Reads the device's push notification preferences.
 */
class DevicePreferencesGetRequest extends GetRequest<DevicePreferences> {

    public DevicePreferencesGetRequest() {
        super(DevicePreferences.class, true);
        setRequestUri(DevicePreferencesRequest.URI);
    }
}
