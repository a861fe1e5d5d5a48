package com.daltaro.activities;

import android.view.MotionEvent;
import android.view.View;

/**
 * Passes touches to the player. Returning false leaves the event to other handlers.
 */
class VideoPage$2
    implements View.OnTouchListener
{

    final VideoPage page;

    @Override
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        page.player.handleTouch(motionevent);
        return false;
    }

    VideoPage$2(VideoPage page)
    {
        this.page = page;
    }
}
