/*
 * An image-loading listener that hands subclasses only non-null bitmaps; a completion with a null
 * bitmap is turned into an IO_ERROR failure instead.
 */
package com.daltaro.callbacks;

import android.graphics.Bitmap;
import android.view.View;

public abstract class BitmapLoadingListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

    public abstract void loadingComplete(String imageUri, View view, Bitmap loadedImage);

    /**
     * Final so subclasses cannot skip the null check. They implement loadingComplete, and the null
     * case goes to onLoadingFailed with the image URI in the message.
     */
    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            loadingComplete(imageUri, view, loadedImage);
        } else {
            String msg = "onLoadingComplete() attempting to load a null bitmap: " + imageUri;
            onLoadingFailed(imageUri, view,
                    new com.nostra13.universalimageloader.core.assist.FailReason(com.nostra13.universalimageloader.core.assist.FailReason.FailType.IO_ERROR, new Throwable(msg)));
        }
    }
}
