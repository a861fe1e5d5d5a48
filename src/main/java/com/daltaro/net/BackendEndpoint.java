/*
 * Lists the backend environments and their base URLs; ApiRequest reads the chosen one from
 * SessionPreferences and prefixes it to request paths.
 */
package com.daltaro.net;

public enum BackendEndpoint {

    DEV("http://dev.backend.example"),
    STAGING("https://staging.backend.example"),
    PROD("https://api.backend.example");

    private final String mEndpoint;

    BackendEndpoint(String endpoint) {
        mEndpoint = endpoint;
    }

    public String getEndpoint() {
        return mEndpoint;
    }

}
