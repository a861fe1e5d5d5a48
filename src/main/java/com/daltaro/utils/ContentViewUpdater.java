package com.daltaro.utils;

import com.daltaro.AppUtil;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.WeakCallerObserver;
import com.daltaro.model.festival.StageMedia;
import com.daltaro.model.festival.ViewedContent;

/**
 * Observer for viewed content responses.
 * 
 * <p>
 * Builds stage media from the response and updates the stage of the attached controller.
 *
 */
class ContentViewUpdater extends WeakCallerObserver {

    /**
     * Pause before a failed fetch is tried again.
     */
    static final long RETRY_DELAY_MILLIS = 5000L;

    public ContentViewUpdater(ChatController chatController) {
        super(chatController);
    }

    /**
     * Stops observing elapsed time, returns offset.
     *
     * @param now current system time in nanoseconds
     * @return current offset
     */
    long drainElapsedMillis(ChatController controller, long now) {
        long millis = 0;

        // only when a base offset is pending
        if (controller.serverTimeOffset != 0) {
            millis = (now - controller.lastRefreshNanos) / 1000000L; // convert ns to ms
            millis = millis >= 0 ? millis : 0;
            millis += controller.serverTimeOffset;       // base offset
            controller.lastRefreshNanos = 0;                         // reset elapsed timer
            controller.serverTimeOffset = 0;                         // reset base offset
        }   
        return millis;
    }

    /**
     * Handles a failed request: the fetch is tried again after a pause.
     *
     */
    public void handleFailure(ApiException exception, ChatController controller) {
        controller.handler.sendMessageDelayed(controller.handler.obtainMessage(
                ChatMessageHandler.HANDLE_REFRESH, controller.refresh), RETRY_DELAY_MILLIS);
        AppUtil.handleError(exception);
    }

    /**
     * Handles a successful request.
     * <p>
     * Commits offset time to local stage.
     */
    public void handleContentViewed(ViewedContent response, ChatController controller) {
        if (response != null && response.getContent() != null) {
            StageMedia stageMedia = StageMediaMapper.toStageMedia(response.getContent());
            if (stageMedia != null) {
                // offset our base time with time elapsed since calling refresh
                long millis = drainElapsedMillis(controller, System.nanoTime());
                controller.stageController.updateContent(stageMedia, millis);
            }
        }
    }

    @Override
    public void onFailureCalled(ApiException exception, Object attachment) {
        handleFailure(exception, (ChatController) attachment);
    }

    @Override
    public void onSuccessCalled(Object response, Object attachment) {
        handleContentViewed((ViewedContent) response, (ChatController) attachment);
    }
}
