/*
 * Shows the close and overflow buttons together with the player controls, but only in portrait. In
 * landscape, or whenever the controls are hidden, both buttons are hidden.
 */
package com.daltaro.activities;

import android.content.res.Configuration;
import android.view.View;

import com.creator.xmen.R;

class VideoControlsVisibilityListener implements com.daltaro.view.ControlsVisibilityListener {
	final VideoPage videoPage;

	VideoControlsVisibilityListener(VideoPage videoPage) {
		this.videoPage = videoPage;
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		View closeButton = videoPage.findViewById(R.id.content_close_button);
		View menuButton = videoPage.findViewById(R.id.content_overflow_button);
		// videoPage.player must be non-null here, because its orientation is read directly.
		if (!visible || videoPage.player.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
			closeButton.setVisibility(View.GONE);
			menuButton.setVisibility(View.GONE);
		} else {
			closeButton.setVisibility(View.VISIBLE);
			menuButton.setVisibility(View.VISIBLE);
		}
	}
}
