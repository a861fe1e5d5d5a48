package com.daltaro;

import android.util.Log;

/**
 * Logs errors that the app recovers from on its own, such as a stream page that failed to load.
 */
public final class ErrorLogger {

    private static final String TAG = "ErrorLogger";

    private ErrorLogger() {
    }

    /**
     * A null error is ignored.
     */
    public static void log(Throwable error) {
        if (error != null) {
            // String.valueOf gives "null" for an error without a message; Log.w needs a message
            // string.
            Log.w(TAG, String.valueOf(error.getMessage()), error);
        }
    }
}
