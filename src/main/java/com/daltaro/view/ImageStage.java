/*
 * Shows a single image as stage media. showMedia inflates the image layout into the container and
 * starts loading the URL. The load listener later sets the bitmap and reports the stage ready.
 * clear empties the container, and the playback and orientation calls do nothing.
 */
package com.daltaro.view;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.creator.xmen.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltaro.AppUtil;
import com.daltaro.fragments.BaseStageFragment;

public class ImageStage implements StageView {

    private ViewGroup container;
    private Activity activity;

    /**
     * Set by showMedia and read by ImageLoadListener, so loadImage must run after showMedia.
     */
    ImageView imageView;
    BaseStageFragment.OnStageReadyCallback readyCallback;

    public ImageStage(ViewGroup container, Activity activity, BaseStageFragment.OnStageReadyCallback readyCallback) {
        this.container = container;
        this.activity = activity;
        this.readyCallback = readyCallback;
    }

    @Override
    public void clear() {
        container.removeAllViews();
        container.requestLayout();
    }

    @Override
    public void showMedia(String data, long startPosition) {
        FrameLayout layout = (FrameLayout) activity.getLayoutInflater().inflate(R.layout.stage_image_layout, container, false);
        container.addView(layout);
        imageView = (ImageView) layout.findViewById(R.id.stage_imageview);

        loadImage(data, startPosition);

        layout.requestLayout();
    }

    @Override
    public void pause() {}

    @Override
    public void resume() {}

    @Override
    public void setProgress(int progress) {}

    @Override
    public void setOrientation(int orientation) {}

    public void loadImage(String url, long startPosition) {
        // An empty URL loads nothing, so onStageReady is never called for that stage.
        if(!AppUtil.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, imageView);
            // A second, separate load whose listener sets the bitmap again and fires the ready
            // callback.
            ImageLoader.getInstance().loadImage(url, new ImageLoadListener(ImageStage.this));
        }
    }
}
