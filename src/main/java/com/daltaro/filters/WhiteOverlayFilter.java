/*
 * Blur filter with a white layer at alpha 100 and radius 17; every instance made by the
 * no-argument form shares one key and so compares equal.
 */
package com.daltaro.filters;

import android.graphics.Color;

public class WhiteOverlayFilter extends OverlayBlurFilter
{
    public WhiteOverlayFilter()
    {
        this("");
    }

    public WhiteOverlayFilter(String assetId)
    {
        super(assetId, 100, Color.WHITE);
    }
}
