/*
 * Reacts to VideoPage player events. A size change uncovers and resizes the video. At the end the
 * video rewinds, and unless it is looping it pauses and sends the 100 percent ping once. On the
 * ready state it records the load time and moves the playback state forward.
 */
package com.daltaro.activities;

import android.view.View;

import com.daltaro.net.Requests;
import com.daltaro.thirdparty.player.PlayerEventListener;
import com.daltaro.video.PlaybackState;
import com.google.android.exoplayer.ExoPlayer;

import java.util.List;

class VideoStateTracker implements PlayerEventListener {
	final VideoPage videoPage;

	VideoStateTracker(VideoPage videoPage) {
		this.videoPage = videoPage;
	}

	@Override
	public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
		// The black cover stays until real video dimensions arrive, so no empty frame shows
		// beforehand.
		videoPage.blackCover.setVisibility(View.GONE);
		videoPage.resizeVideoView(width, height);
	}

	@Override
	public void onStateChanged(boolean playWhenReady, int playbackState) {
		switch (playbackState) {
			case ExoPlayer.STATE_ENDED:
				// Rewinds even when looping, so a looping video restarts from the beginning.
				videoPage.player.seekTo(0);
				if (!videoPage.looping) {
					videoPage.player.pauseAndShowPlayIcon();
					// The 100 percent ping is sent only after the 75 percent ping has set
					// playbackStarted, and trackingSent keeps it to one per page.
					if (!videoPage.trackingSent && videoPage.playbackStarted) {
						videoPage.trackingSent = true;
						List<String> viewOneHundredPercentCompletePings = videoPage.sequence.getTracking().getViewOneHundredPercentComplete();
						if (viewOneHundredPercentCompletePings != null) {
							Requests.sendTrackingPing(viewOneHundredPercentCompletePings);
						}
					}
					videoPage.player.setState(PlaybackState.MEDIA_PLAYER_FINISHED);
				}
				break;
			case ExoPlayer.STATE_READY:
				// Recorded only on the first ready state, as the time since prepareStartTime. A
				// later buffering-then-ready cycle does not overwrite it.
				if (videoPage.loadTime == 0) {
					videoPage.loadTime = System.currentTimeMillis() - videoPage.prepareStartTime;
				}
				// AD_VIEW_GONE means playback was waiting for the ad phase to end, so the video
				// starts now. A still-initial state is only marked prepared.
				if (videoPage.player.getState() == PlaybackState.AD_VIEW_GONE) {
					videoPage.resumePlayerIfVisible();
					videoPage.player.setState(PlaybackState.MEDIA_PLAYER_PLAYING);
				} else if (videoPage.player.getState() == PlaybackState.INITIAL_STATE) {
					videoPage.player.setState(PlaybackState.MEDIA_PLAYER_PREPARED);
				}
				break;
		}
	}

	@Override
	public void onError(Exception e) {
	}
}
