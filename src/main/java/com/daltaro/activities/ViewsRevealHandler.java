package com.daltaro.activities;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Reveals a set of views to the user when a message is posted
 */
class ViewsRevealHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        // Messages whose obj is not ChatTutorialViews are ignored.
        if (msg.obj instanceof ChatTutorialViews) {
            ChatTutorialViews view = (ChatTutorialViews) msg.obj;
            view.continueButton.setVisibility(View.VISIBLE);
            view.separator.setVisibility(View.VISIBLE);
        }
    }
}
