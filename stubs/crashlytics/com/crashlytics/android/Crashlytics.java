// Stand-in for Crashlytics (not served by any registry): a Fabric kit that keeps the app's log lines on the device instead of sending crash reports.
package com.crashlytics.android;

import java.util.ArrayList;
import java.util.List;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

/**
 * Keeps the lines logged with {@link #log(String)}, the newest {@link #MAX_LINES}, once the kit is
 * handed to Fabric.with; without it a line only goes to logcat.
 */
public class Crashlytics extends Kit {

    public static final int MAX_LINES = 500;

    private static final String TAG = "Crashlytics";

    private final List<String> lines = new ArrayList<String>();

    public static void log(String msg) {
        Crashlytics kit = Fabric.getKit(Crashlytics.class);
        if (kit == null) {
            android.util.Log.d(TAG, "Crashlytics kit not in Fabric; line not kept: " + msg);
            return;
        }
        synchronized (kit.lines) {
            if (kit.lines.size() == MAX_LINES)
                kit.lines.remove(0);
            kit.lines.add(msg);
        }
        // Unlike Crashlytics, whose log(String) skips logcat, this also writes each line to
        // logcat.
        android.util.Log.d(TAG, msg);
    }

    /** The kept lines, oldest first. */
    public List<String> getLog() {
        synchronized (lines) {
            return new ArrayList<String>(lines);
        }
    }
}
