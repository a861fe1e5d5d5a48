/*
 * Holds a ViewPager as its second child and sends all of its own touches to it, so drags anywhere
 * in the container move the pager. Children are not clipped, and the container is redrawn while
 * the pager scrolls.
 */
package com.daltaro.view;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class PagerContainer extends LinearLayout implements ViewPager.OnPageChangeListener
{
    private ViewPager viewPager;
    boolean isScrolling = false;

    public ViewPager getViewPager()
    {
        return this.viewPager;
    }

    private Point center = new Point();
    private Point touchDown = new Point();

    @SuppressWarnings("deprecation")
    private void configure()
    {
        setOrientation(HORIZONTAL);
        setClipChildren(false);
    }

    public PagerContainer(Context context)
    {
        super(context);
        configure();
    }

    public PagerContainer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        configure();
    }

    public PagerContainer(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        configure();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH)
    {
        center.x = w / 2;
        center.y = h / 2;
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        try
        {
            // The pager is taken from child index 1; a wrong type or a missing child makes the
            // cast or the listener call fail, which is turned into an IllegalStateException.
            viewPager = (ViewPager) getChildAt(1);
            viewPager.addOnPageChangeListener(this);
        }
        catch(Exception e)
        {
            throw new IllegalStateException("The root child of PagerContainer must be a ViewPager");
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // Forward touches to the pager, shifted so that the touch-down point maps to the pager's center
        switch(ev.getAction())
        {

            case MotionEvent.ACTION_DOWN:
                touchDown.x = (int) ev.getX();
                touchDown.y = (int) ev.getY();
                break;
        }

        // Each event is shifted by center minus the down point. With a 1000 by 400 container,
        // center is (500, 200); a down at (100, 150) gives an offset of (400, 50), so the pager
        // sees the down at its center and later moves keep their distances.
        ev.offsetLocation(center.x - touchDown.x, center.y - touchDown.y);
        return viewPager.dispatchTouchEvent(ev);
    }

    @Override
    public void onPageSelected(int arg0)
    {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2)
    {
        if(isScrolling)
        {
            invalidate();
        }
    }

    // Any non-zero state counts as scrolling
    @Override
    public void onPageScrollStateChanged(int arg0)
    {
        isScrolling = arg0 != 0;
    }
}
