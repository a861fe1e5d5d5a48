/*
 * Fills one shared DisplayMetrics from the default display the first time the class is used,
 * reaching the window service through the application context; the values are never refreshed
 * afterwards.
 */
package com.daltaro;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

class DefaultMetricsHolder
{
    static final DisplayMetrics metrics = new DisplayMetrics();

    static {
        Context ctx = VictoriousApp.getAppContext();
        WindowManager systemManager = (WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE);
        systemManager.getDefaultDisplay().getMetrics(metrics);
    }
}
