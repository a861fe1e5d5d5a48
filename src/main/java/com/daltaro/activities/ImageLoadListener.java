/*
 * Image load listener for SplashPage that reloads a failed or cancelled image a limited number of
 * times. Once the image loads, or once retries run out, it increments the page's initStepTarget
 * and asks the page to try finishing init. Each attempt gets a new listener through loadImageFor
 * with the next retry count.
 */
package com.daltaro.activities;

import android.graphics.Bitmap;
import android.view.View;

import com.daltaro.callbacks.BitmapLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.lang.ref.WeakReference;

class ImageLoadListener extends BitmapLoadingListener {

    /**
     * Attempts made before this one. For example, starting from 0 gives two reloads, with counts 1
     * and 2, and the attempt with count 2 gives up.
     */
    private final int retryCount;
    private final String imageUrl;
    private final WeakReference<SplashPage> pageRef;

    public ImageLoadListener(int retries, String url, SplashPage page) {
        retryCount = retries;
        imageUrl = url;
        pageRef = new WeakReference<>(page);
    }

    @Override
    public void loadingComplete(String imageUri, View view, Bitmap loadedImage) {
        SplashPage page = pageRef.get();
        if (page != null) {
            // A loaded image and an exhausted retry both advance the same counter, so a failed
            // image cannot stall init.
            page.initStepTarget++;
            page.tryFinishInit();
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        SplashPage page = pageRef.get();
        if (page != null) {
            // Retry a limited number of times
            if (retryCount < 2) {
                // A cancelled load is retried under the same limit as a failed one.
                page.loadImageFor(imageUrl, retryCount + 1);
            } else {
                page.initStepTarget++;
                page.tryFinishInit();
            }
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        SplashPage page = pageRef.get();
        if (page != null) {
            if (retryCount < 2) {
                page.loadImageFor(imageUrl, retryCount + 1);
            } else {
                page.initStepTarget++;
                page.tryFinishInit();
            }
        }
    }
}
