/*
 * Completes Twitter authorisation started from SocialToggleListener. On success it stores the
 * session's token and secret in SessionPreferences, then checks the publish dialog's Twitter
 * toggle. On failure it shows an error, passes the exception to AppUtil.handleError, and sends a
 * tracking ping.
 */
package com.daltaro.activities;

import android.widget.ToggleButton;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.SessionPreferences;
import com.daltaro.Toolkit;
import com.daltaro.UIFactory;
import com.daltaro.callbacks.ErrorCode;
import com.daltaro.net.Requests;
import com.daltaro.net.TrackingRequest;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

class TwitterLoginCallback extends Callback<TwitterSession> {
	final WorkspaceActivity activity;

	TwitterLoginCallback(WorkspaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void success(Result<TwitterSession> result) {
		TwitterAuthToken token = result.data.getAuthToken();

		SessionPreferences settings = Toolkit.getInstance().getSettings();
		// These stored values are what SocialToggleListener checks on later toggles, so the user
		// is not asked to authorise again.
		settings.setTwitterAccessToken(token.token);
		settings.setSecretAccessToken(token.secret);

		ToggleButton button = (ToggleButton) activity.publishDialog.findViewById(R.id.twitter_toggle);
		if (button != null){
			button.setChecked(true);
		}
	}

	@Override
	public void failure(TwitterException ex) {
		// Uses the activity's model for the tracking URL, so model and its init data must be
		// loaded by this point.
		UIFactory.showError(activity, ErrorCode.TWITTER_DATA_NOT_FOUND.getMessage());
		AppUtil.handleError(ex);
        Requests.sendTrackingPingForAppError(activity.model.getInitData().getTracking().getError(), 
                                             TrackingRequest.CLIENT_ERROR_TWITTER, 
                                             ex.getMessage());
	}
}
