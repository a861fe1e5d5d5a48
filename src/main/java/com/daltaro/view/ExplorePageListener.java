/*
 * Animates each explore page that lies within 1.5 positions of centre. It tilts the page preview
 * about the Y axis, fades that page's background layer and darkens the preview with a tint, all
 * through the owner.
 */
package com.daltaro.view;

import android.support.v4.view.ViewPager;
import android.view.View;

class ExplorePageListener implements ViewPager.PageTransformer
{
	final MarqueeExploreView owner;

	ExplorePageListener(MarqueeExploreView owner)
	{
		this.owner = owner;
	}

	@Override
	public void transformPage(View page, float position)
	{
		if (position <= -1.5 || position >= 1.5)
			return;

		View view = owner.adapter.getMarqueePagePreview(page);
		// The tilt is 25 degrees per page of offset, so position 1 turns the preview -25 degrees
		// and position -0.5 turns it 12.5.
		view.setRotationY(-25 * position);
		view.invalidate();
		owner.setLayerAlpha(page, position);
		owner.tintImage(position, view);
	}
}
