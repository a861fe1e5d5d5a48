package com.daltaro.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Gives the centred page a parallax slide and fades its description out after a pause.
 */
class OnePageListener implements ViewPager.PageTransformer
{
	final MarqueeOneView owner;

	/**
	 * Holds the page whose description last started fading, so that fade can be undone when
	 * another page settles.
	 */
	private View descView;

	OnePageListener(MarqueeOneView owner)
	{
		this.owner = owner;
		descView = null;
	}

	private void clearDescAnimation()
	{
		View lastDescView = owner.adapter.getMarqueeDescView(descView);
		lastDescView.setAlpha(1.0f);
		lastDescView.animate().cancel();
	}

	@Override
	public void transformPage(View page, float position)
	{
		int pageWidth = page.getWidth();

		if (position < -1 || position > 1)
			return;

		View baseSequenceView = owner.adapter.getBaseSequenceView(page);
		//if there is no base sequence view, we want to try the next one (next onPageScrolled call)
		if (baseSequenceView != null)
			baseSequenceView.setTranslationX((pageWidth / 2) * -position);

		// Position 0 means a page has settled at the centre, which starts a delayed fade of its
		// description.
		if (position == 0f)
		{
			//if the last descView hasn't been faded out, slam it to it's rested/visible alpha and stop the ongoing animation
			if (descView != null)
			{
				clearDescAnimation();
			}

			View currentDescView = owner.adapter.getMarqueeDescView(page);
			currentDescView.animate()
					.alpha(0f)
					.setStartDelay(2000L)
					.setDuration(500L)
					.start();

			descView = page;
		}
	}
}
