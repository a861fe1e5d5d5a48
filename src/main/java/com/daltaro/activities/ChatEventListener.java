/*
 * Forwards chat actions to the chat view's presenter of a weakly held SideNavHomeActivity and then
 * closes its drawer; when the activity is gone the event is dropped.
 */
package com.daltaro.activities;

import com.daltaro.utils.ChatActionListener;

import java.lang.ref.WeakReference;

class ChatEventListener implements ChatActionListener {
    private WeakReference<SideNavHomeActivity> activityRef;

    public ChatEventListener(SideNavHomeActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void dispatchPresenterEvent(int eventType, Object message) {
        SideNavHomeActivity activity = activityRef.get();
        if (activity != null) {
            activity.chatView.getPresenter().handleChatAction(eventType, message);
            // The drawer is closed only after the presenter has handled the action.
            activity.closeDrawer();
        }
    }
}
