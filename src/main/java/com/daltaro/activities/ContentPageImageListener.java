/*
 * Forwards a finished bitmap load to the ContentPage's onBackgroundLoaded while holding the page
 * only weakly.
 */
package com.daltaro.activities;

import android.graphics.Bitmap;
import android.view.View;

import com.daltaro.callbacks.BitmapLoadingListener;

import java.lang.ref.WeakReference;

class ContentPageImageListener extends BitmapLoadingListener {

    private final WeakReference<ContentPage> pageRef;

    ContentPageImageListener(ContentPage pContentPage) {
        pageRef = new WeakReference<ContentPage>(pContentPage);
    }

    @Override
    public void loadingComplete(String pUrl, View pView, Bitmap pLoadedImage) {
        ContentPage cp = pageRef.get();
        // If the page has been collected, the loaded bitmap is dropped.
        if (cp != null) {
            cp.onBackgroundLoaded(pUrl, pView, pLoadedImage);
        }
    }
}
