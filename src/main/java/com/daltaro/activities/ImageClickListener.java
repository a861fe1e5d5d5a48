/*
 * When a search result is tapped, shows progress on that item and loads the full image through
 * Universal Image Loader. On success the bitmap is saved to a temporary file, and its file URI is
 * returned in the "data" extra with RESULT_OK before the activity finishes. A failed load shows an
 * error message, and a cancelled load only hides the progress. The activity is held weakly, so
 * each callback checks whether it still exists.
 */
package com.daltaro.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.UIFactory;
import com.daltaro.adapters.ImageSearchAdapter$OnItemClickListener;
import com.daltaro.adapters.ImageSearchAdapter$BackEndImageRenderer;
import com.daltaro.callbacks.BitmapLoadingListener;
import com.daltaro.model.BackendImage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.sileria.android.Resource;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Handles to saving the bitmap to a file.
 */
class ImageClickListener implements ImageSearchAdapter$OnItemClickListener {
    /**
     * Being weak, this reference does not keep the activity alive while a download is pending.
     */
    WeakReference<ImageSearchActivity> activityRef;

    public ImageClickListener(ImageSearchActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onItemClicked(BackendImage image, final ImageSearchAdapter$BackEndImageRenderer renderer) {

        renderer.setProgress(true);

        // download
        ImageLoader.getInstance().displayImage(image.getUrl(), new ImageView(activityRef.get()), new BitmapLoadingListener() {

            @Override
            public void loadingComplete(String imageUri, View view, Bitmap loadedImage) {
                ImageSearchActivity activity = activityRef.get();
                if (activity != null) {
                    File file = AppUtil.saveBitmapToTempFile(loadedImage);
                    // If the file could not be saved, progress is hidden but the activity stays
                    // open and no message is shown.
                    renderer.setProgress(false);

                    Intent intent = activity.getIntent();
                    if (file != null && file.exists()) {
                        intent.putExtra("data", Uri.fromFile(file).toString());
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    }
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                // This path hides progress without looking up the activity.
                renderer.setProgress(false);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                ImageSearchActivity activity = activityRef.get();
                if (activity != null) {
                    UIFactory.showMessage(activity,
                        Resource.getString(R.string.error_image_download_failed));
                    renderer.setProgress(false);
                }
            }

        });
    }

}
