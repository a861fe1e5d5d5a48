package com.daltaro.layoutmanagers;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * Linear layout manager whose smoothScrollToPosition scrolls at a steady, slower speed, so a jump
 * over many chat rows still reads as a scroll.
 */
public class SmoothScrollLinearLayoutManager extends LinearLayoutManager
{
	/**
	 * Milliseconds to scroll one inch (the platform default is 25).
	 */
	private static final float MILLISECONDS_PER_INCH = 100f;

	public SmoothScrollLinearLayoutManager(Context context)
	{
		super(context);
	}

	@Override
	public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position)
	{
		LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext())
		{
			@Override
			protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics)
			{
				// The return value is milliseconds per pixel. On a 480 dpi screen that is 100 /
				// 480 ≈ 0.21 ms, so 1000 px takes about 208 ms, four times the platform default.
				return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
			}
		};
		scroller.setTargetPosition(position);
		startSmoothScroll(scroller);
	}
}
