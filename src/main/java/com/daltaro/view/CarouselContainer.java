/*
 * Abstract FrameLayout base for ViewPager carousels that ties touch handling to timed
 * auto-advance. Subclasses fill it through setData and setMarqueeStream, and call
 * setCustomScroller and setupAutoAdvance to wire a pager. Both calls are needed for touches to
 * pause and resume advancing, because dispatchTouchEvent acts only when the scroller and the
 * handler both exist. A touch-down shortens page animation to 200 ms and cancels the pending
 * advance; lifting or cancelling restores 1500 ms and schedules the next one. AutoAdvanceHandler
 * reads the static threshold and on-screen flag when deciding whether to turn the page.
 */
package com.daltaro.view;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.daltaro.UIFactory;
import com.daltaro.model.Sequence;
import com.daltaro.model.Stream;

import java.lang.reflect.Field;
import java.util.List;

public abstract class CarouselContainer extends FrameLayout
{
    static final int visibleThreshold;
    static boolean needsOffscreenCheck;

    static
    {
        visibleThreshold = UIFactory.offscreenThreshold;
        // No on-screen check on Samsung devices running API 16 or 17
        if ( (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN || Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1)
                     && Build.MANUFACTURER.contains("samsung") )
        {
            needsOffscreenCheck = false;
        }
        else
        {
            needsOffscreenCheck = true;
        }
    }

    private float downX;
    private float downY;
    protected FixedDurationScroller scroller;
    private AutoAdvanceHandler autoAdvanceHandler = null;
    SwipeRefreshLayout refreshLayout;

    public CarouselContainer(Context context)
    {
        super(context);
    }

    public abstract void setData(final List<Sequence> sequenceList);

    public abstract void setMarqueeStream(final Stream stream);

    /**
     * Compares both distances from the down point. Moving from (100,100) to (160,120) gives a
     * horizontal 60 against a vertical 20, so parents are asked not to intercept the swipe.
     */
    private void handleTouchMove(final MotionEvent event)
    {
        if ( Math.abs(downX - event.getX()) > Math.abs(downY - event.getY()) )
        {
            // Moving horizontally, keep parents from intercepting
            requestDisallowInterceptTouchEvent(true);
        }
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout refreshLayout)
    {
        this.refreshLayout = refreshLayout;
    }

    protected void setupAutoAdvance(final View rootView, final ViewPager pager)
    {
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener());
        autoAdvanceHandler = new AutoAdvanceHandler(rootView, pager);
        // Posts the first advance; a second call while one is still pending adds nothing.
        autoAdvanceHandler.scheduleAdvance();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        switch ( ev.getActionMasked() )
        {
            case MotionEvent.ACTION_DOWN:
                if ( autoAdvanceHandler != null && scroller != null )
                {
                    scroller.setDuration(200);
                    autoAdvanceHandler.cancelAdvance();
                }

                // Store down coords
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if ( autoAdvanceHandler != null && scroller != null )
                {
                    // Schedule next cycle
                    scroller.setDuration(1500);
                    autoAdvanceHandler.scheduleAdvance();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                handleTouchMove(ev);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility)
    {
        super.onWindowVisibilityChanged(visibility);
        if ( autoAdvanceHandler != null )
        {
            // A hidden window stops the cycle and a visible one restarts it, without doubling an
            // advance that is still pending.
            if ( visibility != View.VISIBLE )
            {
                autoAdvanceHandler.cancelAdvance();
            }
            else
            {
                autoAdvanceHandler.scheduleAdvance();
            }
        }
    }

    protected void setCustomScroller(ViewPager viewPager)
    {
        try
        {
            // Replaces ViewPager's private mScroller by reflection so that page turns use
            // FixedDurationScroller's duration. If the field lookup fails, the exception is
            // dropped and scroller stays null, which leaves the touch-driven pause and resume
            // inactive.
            Field myFieldScroller = ViewPager.class.getDeclaredField("mScroller");
            myFieldScroller.setAccessible(true);
            scroller = new FixedDurationScroller(viewPager.getContext());
            myFieldScroller.set(viewPager, scroller);
        }
        catch ( NoSuchFieldException | IllegalAccessException | IllegalArgumentException e )
        {
        }
    }

}
