package com.daltaro.activities;

import android.view.View;

import com.creator.xmen.R;

import java.lang.ref.WeakReference;

/**
 * Holds the views that will be revealed after the tutorial messages have been displayed
 */
class ChatTutorialViews {
    /**
     * Looks up the continue button and separator once at construction. The activity must still be
     * alive then, or the lookup throws.
     */
    private WeakReference<ChatTutorialActivity> activityRef;
    View continueButton;
    View separator;

    public ChatTutorialViews(ChatTutorialActivity activity) {
        activityRef = new WeakReference<>(activity);
        ChatTutorialActivity chatActivity = activityRef.get();
        continueButton = chatActivity.findViewById(R.id.continue_button);
        separator = chatActivity.findViewById(R.id.separator);
    }
}
