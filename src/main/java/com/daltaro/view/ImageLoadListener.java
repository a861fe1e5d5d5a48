/*
 * Puts a loaded bitmap into an ImageStage's image view and then signals the stage ready. The stage
 * is held weakly, so a load that finishes after the stage is collected is dropped with no
 * callback.
 */
package com.daltaro.view;

import android.graphics.Bitmap;
import android.view.View;

import com.daltaro.callbacks.BitmapLoadingListener;

import java.lang.ref.WeakReference;

class ImageLoadListener extends BitmapLoadingListener {

    WeakReference<ImageStage> stageRef;

    public ImageLoadListener(ImageStage stage) {
        stageRef = new WeakReference<>(stage);
    }

    @Override
    public void loadingComplete(String imageUri, View view, Bitmap loadedImage) {
        ImageStage stage = stageRef.get();
        if(stage != null) {
            stage.imageView.setImageBitmap(loadedImage);
            stage.readyCallback.onStageReady();
        }
    }


}
