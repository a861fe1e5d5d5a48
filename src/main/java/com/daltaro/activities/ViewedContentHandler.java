/*
 * Appends each posted ViewedContent to the tutorial chat through the activity's mLiveChatCallback;
 * messages whose obj is not a ViewedContent, or that arrive after the activity is collected, are
 * ignored.
 */
package com.daltaro.activities;

import android.os.Handler;
import android.os.Message;

import com.daltaro.model.festival.ViewedContent;

import java.lang.ref.WeakReference;

/**
 * Handler that posts ViewContents to screen
 */
class ViewedContentHandler extends Handler {
    private WeakReference<ChatTutorialActivity> activityRef;

    public ViewedContentHandler(ChatTutorialActivity activity) {
        activityRef = new WeakReference<>(activity);
    }
    @Override
    public void handleMessage(Message msg) {
        ChatTutorialActivity activity = activityRef.get();
        if (activity != null && msg.obj instanceof ViewedContent) {
            activity.mLiveChatCallback.appendViewedContent((ViewedContent) msg.obj);
        }
    }
}
