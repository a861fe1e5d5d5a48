package com.daltaro.net;

import java.util.Locale;

/**
 * The kind of account used to log in, sent as the %%ACCOUNT_TYPE%% macro in lower case.
 */
public enum TrackingRequest$AccountType {
    TWITTER;

    @Override
    public String toString() {
        // Locale.US keeps the lower case the same on every device locale, such as Turkish.
        return name().toLowerCase(Locale.US);
    }
}
