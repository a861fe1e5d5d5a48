/*
 * Overlay blur filter with a black layer at the given alpha and the default radius of 17.
 */
package com.daltaro.filters;

import android.graphics.Color;

public class BlackOverlayFilter extends OverlayBlurFilter
{
    public BlackOverlayFilter(String assetUrl, int alpha)
    {
        super(assetUrl, alpha, Color.BLACK);
    }
}
