/*
 * When an image finishes loading, puts the bitmap in the owner's layer for this index at alpha 0.
 * It then calls setLayerAlpha(null, 0), which gives the current item's layer full opacity. Other
 * layers stay hidden until their page scrolls toward centre.
 */
package com.daltaro.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.daltaro.callbacks.BitmapLoadingListener;

class TwoImageCallback extends BitmapLoadingListener
{
	final MarqueeTwoView owner;
	final int index;

	TwoImageCallback(MarqueeTwoView owner, int index)
	{
		this.owner = owner;
		this.index = index;
	}

	@Override
	public void loadingComplete(String imageUrl, View view, Bitmap bitmap)
	{
		BitmapDrawable bitmapDrawable = new BitmapDrawable(owner.getContext().getResources(), bitmap);
		bitmapDrawable.setAlpha(0);
		owner.layers.setDrawableByLayerId(index, bitmapDrawable);
		owner.setLayerAlpha(null, 0f);
	}
}
