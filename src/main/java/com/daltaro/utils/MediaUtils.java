package com.daltaro.utils;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Keeps the profile photo the user picked until the account update that uploads it has answered:
 * the login and account-update callbacks show this local image as the user's preview, and logout
 * forgets it.
 */
public class MediaUtils {

    private static Uri sPreviewUri;

    /**
     * Records the picked image as the pending profile preview.
     */
    public static void processImage(Uri uri) {
        sPreviewUri = uri;
    }

    public static Uri getPreviewUri() {
        return sPreviewUri;
    }

    public static void clearPreviewUri() {
        sPreviewUri = null;
    }

    /**
     * Builds the drawing caches of a decoded bitmap; called on the loader's thread, so the first
     * draw on the main thread doesn't have to.
     */
    public static void processBitmap(Bitmap bitmap) {
        bitmap.prepareToDraw();
    }
}
