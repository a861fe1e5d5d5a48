/*
 * Hands out full physical display metrics from RealMetricsHolder; getRealMetrics needs API 17,
 * hence the TargetApi marking.
 */
package com.daltaro;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.DisplayMetrics;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class RealDisplayMetrics extends DisplayMetrics
{
    public static DisplayMetrics getMetrics()
    {
        return RealMetricsHolder.metrics;
    }
}
