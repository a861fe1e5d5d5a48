package com.daltaro.utils;

import android.graphics.Bitmap;

import com.daltaro.UIFactory;

/**
 * Image processor that resizes loaded bitmaps.
 *
 */
public class ResizeProcessor implements com.nostra13.universalimageloader.core.process.BitmapProcessor {

    private final int width;
    private final int height;

    /**
     * Constructs an image resizer.
     *
     * @param width to set
     * @param height to set
     */
    public ResizeProcessor(int width, int height) {
        super();
        this.width = width;
        this.height = height;
    }

    @Override
    public Bitmap process(Bitmap bm) {
        // Called by the image loader for each loaded bitmap. The returned bitmap replaces it,
        // scaled to the width and height fixed at construction.
        return UIFactory.scaleBitmap(bm, width, height);
    }
}
