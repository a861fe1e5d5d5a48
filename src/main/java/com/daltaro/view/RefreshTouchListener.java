/*
 * Touch listener that disables the owner's SwipeRefreshLayout on every touch event and re-enables
 * it on ACTION_UP (1) or ACTION_CANCEL (3). Returning false leaves the event unconsumed for the
 * view.
 */
package com.daltaro.view;

import android.view.MotionEvent;
import android.view.View;

class RefreshTouchListener
        implements android.view.View.OnTouchListener
        {

    public boolean onTouch(View view, MotionEvent motionevent)
    {
        if(owner.refreshLayout != null)
        {
            owner.refreshLayout.setEnabled(false);
            switch(motionevent.getActionMasked())
            {
            case 1:
            case 3:
                owner.refreshLayout.setEnabled(true);
                break;

            default:
                break;
            }
        }
        return false;
    }

    RefreshTouchListener(CarouselContainer carouselcontainer)
    {
        owner = carouselcontainer;
    }

    final CarouselContainer owner;
}
