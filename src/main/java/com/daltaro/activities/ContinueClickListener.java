package com.daltaro.activities;

import android.view.View;

/**
 * Click listener that will continue to the next page
 */
class ContinueClickListener implements View.OnClickListener {
    /**
     * Holds the activity strongly, unlike the other helpers here.
     */
    final ChatTutorialActivity activity;

    ContinueClickListener(ChatTutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goToNextActivity();
    }
}
