package com.daltaro.activities;

import android.os.Message;

import com.daltaro.AppUtil;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.WeakCallerObserver;
import com.daltaro.model.festival.ViewedContent;
import com.daltaro.model.festival.ViewedContents;
import com.sileria.util.Utils;

import java.util.List;

/**
 * Handler that receives viewedContents API calls
 */
class TutorialChatMessagesCallback extends WeakCallerObserver<ViewedContents, ChatTutorialActivity> {
    public TutorialChatMessagesCallback(ChatTutorialActivity caller) {
        super(caller);
    }

    /**
     * A new handler is made per call; nothing is posted once the activity has been released.
     */
    private void sendRevealDelayed(int delay) {
        ChatTutorialActivity activity = callerRef.get();
        if (activity != null) {
            ViewsRevealHandler revealHandler = new ViewsRevealHandler();
            Message msg = Message.obtain();
            msg.obj = new ChatTutorialViews(activity);
            revealHandler.sendMessageDelayed(msg, delay);
        }
    }

    @Override
    public void onFailureCalled(ApiException ex, ChatTutorialActivity extraVal) {
        handleFailure(ex, extraVal);
    }

    @Override
    public void onSuccessCalled(ViewedContents val, ChatTutorialActivity extraVal) {
        handleContents(val, extraVal);
    }

    public void handleFailure(ApiException ex, ChatTutorialActivity activity) {
        ChatTutorialActivity chatTutorial = callerRef.get();
        // The error is reported even when the activity is gone; only the navigation below needs
        // it.
        AppUtil.handleError(ex);

        if (chatTutorial != null) {
            // We have a handled error, so continue to the next activity
            activity.goToNextActivity();
        }
    }

    /**
     * Parse ViewedContents data and display the content messages on the tutorial screen
     *
     * @param val Result of the API call, holding the viewedContent tutorial messages
     * @param activity chat tutorial reference
     */
    public void handleContents(ViewedContents val, ChatTutorialActivity activity) {
        // This is an offset from now, not a gap. With four messages it ends at 10000, so the
        // buttons are revealed at 12000 ms.
        int delay = 0;

        ChatTutorialActivity chatTutorial = callerRef.get();
        // Returns with nothing posted, so the buttons are not revealed from here either.
        if (val == null || chatTutorial == null) {
            return;
        }

        // Callback used by ViewedContentHandler to append each message; it must be set before the
        // first message is posted.
        chatTutorial.mLiveChatCallback = chatTutorial.mForumChatFragment.getLiveChatCallback();
        List<ViewedContent> contents = val.getContents();
        // With a null or empty list no message is posted and the buttons are never revealed.
        if (!Utils.isEmpty(contents)) {
            for (int i = 0; i < contents.size(); i++) {
                ViewedContent viewedContent = contents.get(i);
                ViewedContentHandler handler = new ViewedContentHandler(chatTutorial);

                if (i == 0) {
                    // First item should display immediately
                    delay = 0;
                } else {
                    // The gap alternates between 3 s and 4 s, so messages arrive at 0, 3000, 7000
                    // and 10000 ms.
                    delay += i % 2 == 0 ? 4000 : 3000;
                }
                // All messages are posted now with growing delays, so each delay is counted from
                // the same moment.
                chatTutorial.sendChatDelayed(handler, viewedContent, delay);
            }

            // Show the buttons after the last tutorial message was displayed
            sendRevealDelayed(delay + 2000);
        }
    }
}
