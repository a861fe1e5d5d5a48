package com.daltaro.view;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Holds weak references so a pending message doesn't keep the views alive; once either reference
 * is cleared, the loop stops.
 */
class AutoAdvanceHandler extends Handler
{
    // Handler that advances ViewPager when calling view is on screen
    final WeakReference<View> viewRef; // to check scroll position
    final WeakReference<ViewPager> pagerRef;

    AutoAdvanceHandler(View view, ViewPager pager)
    {
        pagerRef = new WeakReference<>(pager);
        viewRef = new WeakReference<>(view);
    }

    private boolean hasPendingAdvance()
    {
        return hasMessages(1);
    }

    public void scheduleAdvance()
    {
        // Only schedule an advance event if there isn't one pending already
        if ( !hasPendingAdvance() )
        {
            // The first advance comes after 5 s; each later one is queued 6.5 s after the previous
            // one is handled.
            sendEmptyMessageDelayed(1, 5000);
        }
    }

    public void cancelAdvance()
    {
        removeMessages(1);
    }

    @Override
    public void handleMessage(Message msg)
    {
        ViewPager pager = pagerRef.get();
        View view = viewRef.get();
        if ( view == null || pager == null )
        {
            return;
        }
        boolean visible;
        if ( CarouselContainer.needsOffscreenCheck )
        {
            int[] pos = new int[2];
            view.getLocationOnScreen(pos);
            // View is visible if its top is on screen or no further above it than the threshold
            visible = pos[1] >= 0 || Math.abs(pos[1]) <= CarouselContainer.visibleThreshold;
        }
        else
        {
            visible = true;
        }

        switch ( msg.what )
        {
            case 1:
                final int pageCount = pager.getAdapter().getCount();
                // See if this view is on screen
                if ( visible && pageCount > 0 )
                {
                    // The modulo wraps the last page back to the first.
                    pager.setCurrentItem(( pager.getCurrentItem() + 1 ) % pageCount, true);
                }
                // It reschedules even when the view is hidden or the pager is empty, so the loop
                // keeps polling.
                sendEmptyMessageDelayed(1, 6500);
                break;
        }
    }


}
