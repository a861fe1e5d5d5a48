package com.daltaro.callbacks;

import android.graphics.Bitmap;
import android.view.View;

public abstract class BitmapLoadingListener extends com.d.a.b.f.c_2 {

    public abstract void loadingComplete(String imageUri, View view, Bitmap loadedImage);

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A null bitmap is reported as a failure, so subclasses only ever receive a non-null
        // bitmap in loadingComplete.
        if (loadedImage != null) {
            loadingComplete(imageUri, view, loadedImage);
        } else {
            String msg = "onLoadingComplete() attempting to load a null bitmap: " + imageUri;
            onLoadingFailed(imageUri, view,
                    new com.d.a.b.a.b_2(com.d.a.b.a.c_2.IO_ERROR, new Throwable(msg)));
        }
    }
}
