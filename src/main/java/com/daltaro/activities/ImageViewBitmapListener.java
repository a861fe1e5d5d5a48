/*
 * Puts a finished bitmap load into the ImageView given at construction.
 */
package com.daltaro.activities;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.daltaro.callbacks.BitmapLoadingListener;

public class ImageViewBitmapListener extends BitmapLoadingListener
{
    ImageView imageView;

    public ImageViewBitmapListener( ImageView imageView )
    {
        this.imageView = imageView;
    }

    @Override
    public void loadingComplete( String pUrl, View pView, Bitmap pLoadedImage )
    {
        // The view passed by the loader is ignored; the stored ImageView always receives the
        // bitmap.
        imageView.setImageBitmap( pLoadedImage );
    }
}
