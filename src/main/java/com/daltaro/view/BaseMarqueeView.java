package com.daltaro.view;

import android.content.Context;

/**
 * Base of the marquee carousels (MarqueeOneView, MarqueeTwoView, MarqueeThreeView,
 * MarqueeExploreView): each builds its pager in setData and refills it in setMarqueeStream, using
 * the scroller and auto-advance set up by CarouselContainer.
 */
public abstract class BaseMarqueeView extends CarouselContainer
{
	/**
	 * There is no AttributeSet constructor, so subclasses are built in code and can't be inflated
	 * from XML this way.
	 */
	public BaseMarqueeView(Context context)
	{
		super(context);
	}
}
