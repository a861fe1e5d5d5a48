package com.daltaro.view;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

/**
 * Closes the open create menu when the user taps the menu list outside its items; taps on items
 * are left to the items.
 */
class NewPostMenuRecyclerListener extends RecyclerView.SimpleOnItemTouchListener
{
	private final FabTabListener fabTabListener;
	private final FloatingActionButton fab;

	NewPostMenuRecyclerListener(FabTabListener fabTabListener, FloatingActionButton fab)
	{
		this.fabTabListener = fabTabListener;
		this.fab = fab;
	}

	@Override
	public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event)
	{
		// Acts when the finger lifts, not on touch down. No child under the point means an empty
		// area of the list.
		if (event.getActionMasked() == MotionEvent.ACTION_UP
				&& recyclerView.findChildViewUnder(event.getX(), event.getY()) == null
				&& fabTabListener.isFABMenuOpen())
		{
			fabTabListener.closeFABMenu(fab);
		}
		// Never intercepts, so scrolling and item taps still reach the list and its items.
		return false;
	}
}
