/*
 * Blurs with radius 10 and darkens with black at alpha 80.
 */
package com.daltaro.filters;

import android.graphics.Color;

public class DarkBlurFilter extends OverlayBlurFilter
{
    public DarkBlurFilter(String assetId)
    {
        super(assetId, 80, Color.BLACK, 10);
    }
}
