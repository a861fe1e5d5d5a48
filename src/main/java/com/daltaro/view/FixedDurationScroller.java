/*
 * Scroller that ignores any requested duration. Both startScroll overloads use the stored
 * duration, which is 1500 ms until setDuration changes it; CarouselContainer changes it on touch
 * down and up.
 */
package com.daltaro.view;

import android.content.Context;
import android.widget.Scroller;

public class FixedDurationScroller extends Scroller
{

    private int duration = 1500;

    public FixedDurationScroller(Context context)
    {
        super(context);
    }

    public void setDuration(final int duration)
    {
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy)
    {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration)
    {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
