package com.daltaro.net;

import java.util.Locale;

/**
 * Where a login started, sent as the %%SCREEN%% macro in lower case.
 */
public enum TrackingRequest$Origin {
    UNKNOWN;

    @Override
    public String toString() {
        // UNKNOWN becomes "unknown" with US rules, whatever the device locale.
        return name().toLowerCase(Locale.US);
    }
}
