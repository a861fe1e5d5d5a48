/*
 * Resets a weakly held TopNavHomeActivity's unread notification count to zero and refreshes its
 * badge when Model reports that notifications were opened. All other events are ignored.
 */
package com.daltaro.activities;

import com.daltaro.model.Model;

import java.lang.ref.WeakReference;

class NotificationAccessedListener implements Model.ModelListener {
    WeakReference<TopNavHomeActivity> activityRef;

    public NotificationAccessedListener(TopNavHomeActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onModelChanged(Model model, Model.Event event, Object data) {
        switch (event) {
            case NOTIFICATION_ACCESSED:
                TopNavHomeActivity activity = activityRef.get();
                if (activity != null) {
                    // Clear count badge after notifications is opened
                    activity.setUnreadNotificationsCount(0);
                    activity.refreshBadge();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Model failures need no handling here, so the method is left empty.
     */
    @Override
    public void onModelFailure(Model model, Model.Event event, Throwable error) {

    }
}
