/*
 * Waits for a layout pass of a weakly held SideNavHomeActivity in which its main feed exists, then
 * shows the scaffold's coachmarks over that feed and unregisters itself from the drawer layout's
 * view tree observer.
 */
package com.daltaro.activities;

import android.view.ViewTreeObserver;

import com.daltaro.model.festival.Coachmark;
import com.daltaro.view.CoachmarkOverlay;

import java.lang.ref.WeakReference;
import java.util.List;

class CoachmarkLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    WeakReference<SideNavHomeActivity> activityRef;

    public CoachmarkLayoutListener(SideNavHomeActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onGlobalLayout() {
        SideNavHomeActivity activity = activityRef.get();
        // If mainFeed is still null the listener stays registered and tries again on the next
        // layout pass.
        if (activity != null && activity.mainFeed != null) {
            List<Coachmark> coachmarks = activity.sideNavScaffold.getCoachmarks();
            if (coachmarks != null) {
                // A null coachmark list still counts as handled, because the listener is removed
                // just below in either case.
                CoachmarkOverlay.showForScreen(activity.mainFeed, coachmarks, activity);
            }
            // Removal makes the overlay appear at most once per registration, even though global
            // layout fires repeatedly.
            activity.drawerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
