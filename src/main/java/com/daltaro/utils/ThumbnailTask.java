/*
 * Fetches a gallery thumbnail on a background thread and hands it to an image view that may have
 * been recycled or collected meanwhile. The constructor takes the content resolver up front,
 * doInBackground fills the rotation field, and onPostExecute reads it on the main thread once the
 * background work is done.
 */
package com.daltaro.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.daltaro.fragments.GalleryFragment;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * Loads the media store thumbnail of a gallery image (type 0) or video (type 1) off the main
 * thread and shows it in the image view; execute() takes the file path. An image thumbnail is
 * turned upright by the rotation in the file's EXIF data.
 */
public class ThumbnailTask extends AsyncTask<String, Void, Bitmap> {

    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_VIDEO = 1;

    /**
     * Held weakly so a pending task does not keep the view, and through it the activity, alive; if
     * the view is gone when the result arrives, nothing is shown.
     */
    private final WeakReference<ImageView> imageRef;
    private final ContentResolver contentResolver;
    private final long mediaId;
    private final int type;
    /**
     * Written in doInBackground and read only in onPostExecute, which runs after it; it stays 0
     * for videos.
     */
    private float rotation;

    public ThumbnailTask(ImageView imageView, GalleryFragment fragment, long mediaId, int type) {
        this.imageRef = new WeakReference<>(imageView);
        // The fragment must be attached when the task is made, since getActivity() is used at once
        // to get the resolver.
        Activity activity = fragment.getActivity();
        this.contentResolver = activity.getContentResolver();
        this.mediaId = mediaId;
        this.type = type;
    }

    @Override
    protected Bitmap doInBackground(String... paths) {
        if (type == TYPE_VIDEO) {
            return MediaStore.Video.Thumbnails.getThumbnail(contentResolver, mediaId,
                    MediaStore.Video.Thumbnails.MINI_KIND, null);
        }

        // paths[0] must be the file path; the EXIF data is read only for images.
        rotation = readRotation(paths[0]);
        return MediaStore.Images.Thumbnails.getThumbnail(contentResolver, mediaId,
                MediaStore.Images.Thumbnails.MINI_KIND, null);
    }

    private static float readRotation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90f;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180f;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270f;
                // Flipped or transposed orientations fall back to 0, so such images are shown as
                // stored.
                default:
                    return 0f;
            }
        } catch (IOException e) {
            // An unreadable file leaves the thumbnail unrotated rather than failing the task.
            return 0f;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        ImageView imageView = imageRef.get();
        // No thumbnail or a cancelled task leaves whatever the view shows now.
        if (imageView != null && bitmap != null && !isCancelled()) {
            imageView.setImageBitmap(bitmap);
            imageView.setRotation(rotation);
        }
    }
}
