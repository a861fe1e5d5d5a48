package com.daltaro.utils;

import android.graphics.Bitmap;
import android.net.Uri;

import com.daltaro.AppUtil;
import com.daltaro.UIFactory;

import java.io.File;

/**
 * Keeps the profile photo the user picked until the account update that uploads it has answered:
 * the login and account-update callbacks show this local image as the user's preview, and logout
 * forgets it.
 */
public class MediaUtils {

    /**
     * One pending preview for the whole process; null when none is pending.
     */
    private static Uri sPreviewUri;

    /**
     * Records a copy of the picked image, a file of its own, as the pending profile preview, so
     * the preview stays when the picked file is deleted.
     */
    public static void processImage(Uri uri) {
        // The uri's path is read as a file path.
        File preview = AppUtil.getMediaStoreUri(UIFactory.processImage(new File(uri.getPath())));
        // If no copy could be made, the picked uri is kept, and the preview then lasts only as
        // long as that file.
        sPreviewUri = preview != null ? Uri.fromFile(preview) : uri;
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
