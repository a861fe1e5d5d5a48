/*
 * Adapts MediaUtils.processBitmap into an image-loader bitmap processor and returns the same
 * bitmap it was given.
 */
package com.daltaro.utils;

import android.graphics.Bitmap;

class BitmapPreprocessor implements com.nostra13.universalimageloader.core.process.BitmapProcessor {
    @Override
    public Bitmap process(Bitmap bitmap) {
        MediaUtils.processBitmap(bitmap);
        return bitmap;
    }
}
