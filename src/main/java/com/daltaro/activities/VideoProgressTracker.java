/*
 * Sends the 25, 50 and 75 percent view tracking pings for the page's current sequence while the
 * video plays. It uses VideoPage flags to send each ping at most once.
 */
package com.daltaro.activities;

import com.daltaro.net.Requests;
import com.daltaro.video.ProgressListener;

import java.util.List;

class VideoProgressTracker implements ProgressListener {
	final VideoPage videoPage;

	VideoProgressTracker(VideoPage videoPage) {
		this.videoPage = videoPage;
	}

	@Override
	public void onProgress() {
		if (videoPage.player != null && videoPage.sequence != null && videoPage.sequence.getTracking() != null) {

			// Only track while the player is ready and not looping
			if (videoPage.player.getPlayerStatus() == 4 && !videoPage.looping) {
				// Multiplying by 100L first keeps the product in long arithmetic. For example,
				// position 30000 of duration 100000 gives progress 30.
				long progress = videoPage.player.getCurrentPosition() * 100L / videoPage.player.getDuration();
				List<String> pings = null;
				// The else-if chain sends at most one ping per call. A first call at 80 percent
				// sends only the 25 percent ping, and the next calls send 50 and then 75. The flag
				// set at 75 percent also gates the 100 percent ping in VideoStateTracker.
				if (!videoPage.pendingPause && progress >= 25) {
					videoPage.pendingPause = true;
					pings = videoPage.sequence.getTracking().getViewTwentyFivePercentComplete();
				} else if (!videoPage.pendingResume && progress >= 50) {
					videoPage.pendingResume = true;
					pings = videoPage.sequence.getTracking().getViewFiftyPercentComplete();
				} else if (!videoPage.playbackStarted && progress >= 75) {
					videoPage.playbackStarted = true;
					pings = videoPage.sequence.getTracking().getViewSeventyFivePercentComplete();
				}
				if (pings != null) {
					Requests.sendTrackingPing(pings);
				}
			}
		}
    }
}
