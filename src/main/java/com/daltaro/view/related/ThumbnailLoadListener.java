package com.daltaro.view.related;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.daltaro.callbacks.BitmapLoadingListener;

import java.lang.ref.WeakReference;

/** Loading listener class for thumbnail image from {@link ViewedContent}. */
class ThumbnailLoadListener extends BitmapLoadingListener {

    /**
     * Held weakly so a finished load does not keep a recycled or discarded holder alive.
     */
    private final WeakReference<RelatedContentViewHolder> viewHolderRef;

    ThumbnailLoadListener(RelatedContentViewHolder viewHolder) {
        viewHolderRef = new WeakReference<>(viewHolder);
    }

    /** Shows the loaded thumbnail and makes the item visible. */
    @Override
    public void loadingComplete(String imageUri, View view, Bitmap bitmap) {
        RelatedContentViewHolder viewHolder = viewHolderRef.get();
        if (viewHolder != null && imageUri.equals(viewHolder.thumbnailView.getTag())) {
            viewHolder.thumbnailView.setImageBitmap(bitmap);
            viewHolder.rootView.setVisibility(View.VISIBLE);
        }
    }

    /** Ignores loading failures. */
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Nothing to do
    }
}
