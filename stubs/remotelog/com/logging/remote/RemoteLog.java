// Stand-in for a remote logging library (not served by any registry): keeps the lines on the device and writes them to logcat, sending nothing.
package com.logging.remote;

import java.util.ArrayList;
import java.util.List;

/**
 * Log whose lines stay on the device: the newest {@link #MAX_LINES} are kept and each one is
 * written to logcat.
 */
public final class RemoteLog {

    public static final int MAX_LINES = 500;

    private static final String TAG = "RemoteLog";
    private static final List<String> lines = new ArrayList<String>();

    private RemoteLog() {
    }

    public static void log(String msg) {
        synchronized (lines) {
            if (lines.size() == MAX_LINES)
                lines.remove(0);
            lines.add(msg);
        }
        android.util.Log.i(TAG, msg);
    }

    /** The kept lines, oldest first. */
    public static List<String> getLines() {
        synchronized (lines) {
            return new ArrayList<String>(lines);
        }
    }
}
