/*
 * Updates a weakly held TopNavHomeActivity's unread badge from the badge count carried by a
 * received push notification. Events of other kinds, and data that is not a PushNotification,
 * leave the badge as it was.
 */
package com.daltaro.activities;

import com.daltaro.model.Model;
import com.daltaro.model.PushNotification;

import java.lang.ref.WeakReference;

class PushNotificationListener implements Model.ModelListener {

    WeakReference<TopNavHomeActivity> activityRef;

    public PushNotificationListener(TopNavHomeActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onModelChanged(Model model, Model.Event event, Object data) {
        switch (event) {
            case PUSH_NOTIFICATION_RECEIVED:
                // The activity lookup sits inside the try only so that parse errors share a single
                // exit.
                try {
                    TopNavHomeActivity activity = activityRef.get();
                    if (data instanceof PushNotification && activity != null) {
                        // Show the badge count carried by the push
                        activity.setUnreadNotificationsCount(Integer.valueOf(((PushNotification) data).getBadgeCount()));
                        activity.refreshBadge();
                    }
                } catch (NumberFormatException e) {
                    break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onModelFailure(Model model, Model.Event event, Throwable error) {

    }
}
