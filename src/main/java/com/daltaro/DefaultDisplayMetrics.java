/*
 * Hands out the shared default-display metrics, which DefaultMetricsHolder fills on first access.
 */
package com.daltaro;

import android.util.DisplayMetrics;

public class DefaultDisplayMetrics extends DisplayMetrics
{
    public static DisplayMetrics getMetrics()
    {
        return DefaultMetricsHolder.metrics;
    }
}
