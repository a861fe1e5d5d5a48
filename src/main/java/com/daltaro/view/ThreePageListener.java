/*
 * For pages strictly between -1 and 1, updates the owner's caption and tilts the page preview
 * about the Y axis by up to 15 degrees; position 0.5 gives -7.5.
 */
package com.daltaro.view;

import android.support.v4.view.ViewPager;
import android.view.View;

class ThreePageListener implements ViewPager.PageTransformer
{
	final MarqueeThreeView owner;

	ThreePageListener(MarqueeThreeView owner)
	{
		this.owner = owner;
	}

	@Override
	public void transformPage(View page, float position)
	{
		if (position <= -1.0 || position >= 1.0)
			return;

		owner.updateCaption(page, position);
		View view = owner.adapter.getMarqueePagePreview(page);

		view.setRotationY(-15 * position);
	}
}
