package com.daltaro.utils;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * The app's default image displayer: fades loaded images in.
 */
public class FadeInDisplayer extends FadeInBitmapDisplayer {
    /**
     * Fade length in milliseconds.
     */
    private static final int FADE_DURATION_MS = 300;

    public FadeInDisplayer() {
        super(FADE_DURATION_MS);
    }
}
