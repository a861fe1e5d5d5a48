/*
 * Removes the tiled placeholder background from the owning PollView's preview image when a
 * thumbnail load completes, is cancelled or fails. One instance serves both answer thumbnails, so
 * whichever finishes first clears it.
 */
package com.daltaro.view;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.daltaro.callbacks.BitmapLoadingListener;

class PollImageListener extends BitmapLoadingListener
{
    final PollView owner;

    PollImageListener(PollView pollview)
    {
        owner = pollview;
    }
    
    private void clearPreviewBackground()
    {
        // The null check turns the second thumbnail's call into a no-op.
        if(owner.previewImage.getBackground() != null){
            owner.previewImage.setBackground(null);
        }
    }
    
    @Override
    public void loadingComplete(String s, View view, Bitmap bitmap) {
        clearPreviewBackground();
    }
    
    @Override
    public void onLoadingCancelled(String s, View view) {
        clearPreviewBackground();
    }
    
    @Override
    public void onLoadingFailed(String s, View view, FailReason failreason) {
        clearPreviewBackground();
    }
}
