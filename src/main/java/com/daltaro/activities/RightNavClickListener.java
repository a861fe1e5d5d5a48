/*
 * Click handler that opens the right navigation component's handler activity from a weakly held
 * SideNavHomeActivity. It passes along the logged-in user and a side_nav source, and slides the
 * new screen in from the right.
 */
package com.daltaro.activities;

import android.content.Intent;
import android.view.View;

import com.creator.xmen.R;
import com.daltaro.model.ComponentFacade;

import java.lang.ref.WeakReference;

class RightNavClickListener implements View.OnClickListener {
    private WeakReference<SideNavHomeActivity> activityRef;

    public RightNavClickListener(SideNavHomeActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onClick(View v) {
        SideNavHomeActivity activity = activityRef.get();
        if (activity != null) {
            // The target class is looked up on every click, so a change in ComponentFacade takes
            // effect without creating a new listener.
            Class nextActivity = ComponentFacade.getRightNavigation().getHandler();
            Intent intent = new Intent(activity, nextActivity);
            intent.putExtra("User", activity.model.getUserLogin());
            intent.putExtra("source", "side_nav");
            activity.startActivity(intent);
            // Must follow startActivity to apply to that transition; the outgoing screen uses
            // slide_none, so it stays still.
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_none);
        }
    }
}
