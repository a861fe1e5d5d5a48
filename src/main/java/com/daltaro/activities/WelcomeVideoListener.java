/*
 * Drives the welcome video page from player events. It sizes the video view to the screen width,
 * sends the start tracking pings and starts the auto-hide timer on the first ready state, and
 * closes the page when the video ends or fails.
 */
package com.daltaro.activities;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.daltaro.net.Requests;
import com.daltaro.thirdparty.player.PlayerEventListener;
import com.google.android.exoplayer.ExoPlayer;
import com.sileria.android.Tools;

class WelcomeVideoListener implements PlayerEventListener {
	final WelcomePage welcomePage;
	/**
	 * Guards against repeated ready states, for example after buffering, so the start pings and
	 * timer fire only once.
	 */
	private boolean readyHandled;
	WelcomeVideoListener(WelcomePage welcomePage) {
		this.welcomePage = welcomePage;
	}

	@Override
	public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
		// ratio is height over width. For a 1920x1080 video it is 0.5625, so on a 1080-pixel-wide
		// screen the view becomes 1080x607.
		float ratio = (float)height/width;
		View view = welcomePage.player.getVideoView();

		float surfaceWidth, surfaceHeight;
		Tools tools = new Tools(welcomePage.getApplicationContext());

		if (width > height) {
			surfaceWidth = tools.width();
			surfaceHeight = tools.width() * ratio;
		}
		else {
			// Portrait videos are fit by height equal to the screen width. A 1080x1920 video gives
			// ratio about 1.78, so on a 1080-pixel screen the view is about 607 wide and 1080
			// high.
			if (width < height) {
				surfaceHeight = tools.width();
				surfaceWidth = tools.width() / ratio;
			}
			else {
				surfaceWidth = tools.width();
				surfaceHeight = tools.width();
			}
		}

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int)surfaceWidth, (int)surfaceHeight);
		// The view is centered in its FrameLayout, so any space left on either axis is split
		// evenly.
		lp.gravity = Gravity.CENTER;
		view.setLayoutParams(lp);
	}

	@Override
	public void onStateChanged(boolean playWhenReady, int playbackState) {
		switch (playbackState) {
		case ExoPlayer.STATE_ENDED:
			// Without first-time content there is nothing to track, and the page is not finished
			// here.
			if (welcomePage.firstTimeContent != null) {
				Requests.sendTrackingPingWithSessionTime(welcomePage.firstTimeContent.getTracking().getWelcomeVideoEnd(), BaseActivity.timeSinceFirstBoot());
				welcomePage.finish();
			}
			break;
		case ExoPlayer.STATE_READY:
			// Only the first ready state starts tracking and the auto-hide timer.
			if (readyHandled) {
				break;
			}
			readyHandled = true;
			// firstTimeContent is dereferenced without the null check used at the end, so it must
			// be set before the player becomes ready.
			Requests.sendTrackingPing(welcomePage.firstTimeContent.getTracking().getStart());
			welcomePage.autoHideTimer.start();
			Requests.sendTrackingPingWithSessionTime(welcomePage.firstTimeContent.getTracking().getWelcomeVideoStart(), BaseActivity.timeSinceFirstBoot());
			break;
		}
	}

	@Override
	public void onError(Exception e) {
		// Any playback error closes the welcome page rather than leaving it on a stalled video.
		welcomePage.finish();
	}
}
