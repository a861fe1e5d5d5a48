/*
 * Fills one shared DisplayMetrics with the real display size, including system decoration areas,
 * the first time the class is used; the values are never refreshed.
 */
package com.daltaro;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

class RealMetricsHolder
{
    static final DisplayMetrics metrics = new DisplayMetrics();

    static
    {
        Context ctx = VictoriousApp.getAppContext();
        WindowManager systemManager = (WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE);
        systemManager.getDefaultDisplay().getRealMetrics(metrics);
    }
}
