// Stand-in for the Sileria Android Kit (not served by any registry): writes the kit's log to Android's logcat.
package com.sileria.android;

import com.sileria.util.Log;

/**
 * Logger that writes to android.util.Log.
 */
public class Logger implements Log.Logger {

    private static final String TAG = "Sileria";

    @Override
    public void log(Log.Level level, String message, Throwable error) {
        switch (level) {
            case DEBUG:
                android.util.Log.d(TAG, message, error);
                break;
            case INFO:
                android.util.Log.i(TAG, message, error);
                break;
            case WARN:
                android.util.Log.w(TAG, message, error);
                break;
            default:
                android.util.Log.e(TAG, message, error);
                break;
        }
    }
}
