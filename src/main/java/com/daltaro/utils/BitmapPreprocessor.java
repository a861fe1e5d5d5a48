package com.daltaro.utils;

import android.graphics.Bitmap;

/**
 * Image-loader hook that processes the bitmap in place through MediaUtils and returns the same
 * instance.
 */
class BitmapPreprocessor implements com.d.a.b.g.a_2 {
    @Override
    public Bitmap a(Bitmap bitmap) {
        MediaUtils.processBitmap(bitmap);
        return bitmap;
    }
}
