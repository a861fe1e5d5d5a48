/*
 * Loads the unread notification count into a weakly held TopNavHomeActivity and refreshes its
 * badge. A null result becomes 0 and a failure becomes -1.
 */
package com.daltaro.activities;

import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.ResultObserver;

import java.lang.ref.WeakReference;

class UnreadCountCallback implements ResultObserver {

    WeakReference<TopNavHomeActivity> activityRef;

    public UnreadCountCallback(TopNavHomeActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onSuccess(Object result) {
        onUnreadCountLoaded((Integer) result);
    }

    public void onUnreadCountLoaded(Integer unreadCount) {
        TopNavHomeActivity activity = activityRef.get();
        if (activity != null) {
            // Null unboxing is avoided by mapping a missing count to 0.
            activity.setUnreadNotificationsCount(unreadCount == null ? 0 : unreadCount);
            activity.refreshBadge();
        }
    }

    @Override
    public void onFailure(ApiException error) {
        TopNavHomeActivity activity = activityRef.get();
        if (activity != null) {
            // -1 keeps a failed load distinct from a real zero count when the badge is refreshed.
            activity.setUnreadNotificationsCount(-1);
            activity.refreshBadge();
        }
    }

    @Override
    public void onFailure(Throwable error) {
        // A Throwable that is not an ApiException throws ClassCastException here.
        onFailure((ApiException) error);
    }
}
