// Stand-in for the Sileria Android Kit (not served by any registry): filter turning one bitmap into another.
package com.sileria.android.util;

import android.graphics.Bitmap;

/**
 * Bitmap filter.
 */
public interface ImageFilter {

    Bitmap filter(Bitmap bitmap, ImageOptions options);
}
