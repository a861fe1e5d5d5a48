/*
 * Polls a YoutubeVideoPage's player once a second and sends tracking pings as playback passes 25,
 * 50 and 75 percent. The constructor posts the first message; each handleMessage call tracks
 * progress and reposts itself 1000 ms later. Polling ends for good once stop() has been called,
 * the page is collected or its player is null, because no further message is then posted. Which
 * marks were pinged is kept in flags on the page, so a mark is not pinged again while its flag
 * stays set.
 */
package com.daltaro.activities;

import android.os.Handler;
import android.os.Message;

import com.daltaro.model.Tracking;
import com.daltaro.net.Requests;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Handler that is used to track Youtube videoplayer progress
 */
class ProgressTrackingHandler extends Handler {
    private WeakReference<YoutubeVideoPage> pageRef;
    private boolean stopped;

    public ProgressTrackingHandler(YoutubeVideoPage youtubeVideoPage) {
        pageRef = new WeakReference<YoutubeVideoPage>(youtubeVideoPage);
        sendEmptyMessage(0);
    }

    private void trackProgress(YoutubeVideoPage youtubeVideoPage) {
        if (youtubeVideoPage != null && youtubeVideoPage.youTubePlayer != null) {
            int currentTime = youtubeVideoPage.youTubePlayer.getCurrentTimeMillis();
            int totalTime = youtubeVideoPage.youTubePlayer.getDurationMillis();

            List<String> trackingUrls = null;
            Tracking tracking = youtubeVideoPage.sequence.getTracking();
            if (totalTime != 0) {
                // Integer percentage: 30000 of 120000 ms gives 25. At most one mark is sent per
                // tick, so a jump from 10 to 80 percent sends the 25, 50 and 75 pings on three
                // successive ticks.
                long progress = ((currentTime * 100) / totalTime);
                if (!youtubeVideoPage.twentyFivePercentTracked && progress >= 25) {
                    youtubeVideoPage.twentyFivePercentTracked = true;
                    trackingUrls = tracking.getViewTwentyFivePercentComplete();
                } else if (!youtubeVideoPage.fiftyPercentTracked && progress >= 50) {
                    youtubeVideoPage.fiftyPercentTracked = true;
                    trackingUrls = tracking.getViewFiftyPercentComplete();
                } else if (!youtubeVideoPage.seventyFivePercentTracked && progress >= 75) {
                    youtubeVideoPage.seventyFivePercentTracked = true;
                    trackingUrls = tracking.getViewSeventyFivePercentComplete();
                }

                if (trackingUrls != null) {
                    Requests.sendTrackingPing(trackingUrls);
                }
            }
        }
    }

    public void stop() {
        // A message already queued does nothing when it runs, because handleMessage checks this
        // flag before tracking or reposting.
        stopped = true;
    }

    @Override
    public void handleMessage(Message msg) {
        YoutubeVideoPage youtubeVideoPage = pageRef.get();
        if (!stopped && youtubeVideoPage != null && youtubeVideoPage.youTubePlayer != null) {
            trackProgress(youtubeVideoPage);
            sendMessageDelayed(obtainMessage(0), 1000);
        }
    }
}
