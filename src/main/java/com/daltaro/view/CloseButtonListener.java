/*
 * Click listener that removes the given coachmark overlay from its parent, which must be a
 * ViewGroup.
 */
package com.daltaro.view;

import android.view.View;
import android.view.ViewGroup;

class CloseButtonListener implements View.OnClickListener
{
    CloseButtonListener(CoachmarkOverlay overlay)
    {
        this.overlay = overlay;
    }

    @Override
    public void onClick(View view)
    {
        ((ViewGroup)overlay.getParent()).removeView(overlay);
    }

    final CoachmarkOverlay overlay;
}
