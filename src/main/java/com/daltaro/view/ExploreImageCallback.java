/*
 * Takes a finished image load and puts the decoded bitmap into the owner's background
 * LayerDrawable, in the layer whose id equals the sequence index given at construction.
 */
package com.daltaro.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.daltaro.callbacks.BitmapLoadingListener;

class ExploreImageCallback extends BitmapLoadingListener
{
	final MarqueeExploreView owner;
	final int index;

	ExploreImageCallback(MarqueeExploreView owner, int index)
	{
		this.owner = owner;
		this.index = index;
	}

	@Override
	public void loadingComplete(String imageUrl, View view, Bitmap bitmap)
	{
		BitmapDrawable bitmapDrawable = new BitmapDrawable(owner.getContext().getResources(), bitmap);
		// The layers field is read when the load finishes, not when it was requested. A late
		// result therefore lands in whatever LayerDrawable the owner holds at that moment.
		owner.layers.setDrawableByLayerId(index, bitmapDrawable);
	}
}
