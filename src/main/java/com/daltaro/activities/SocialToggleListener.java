/*
 * Handles the Facebook and Twitter share toggles in the publish dialog. A toggle may stay checked
 * only when the matching account is already authorised. Otherwise it starts the login flow,
 * unchecks the toggle, and leaves the login callback to check it again on success. The Twitter
 * toggle also requires the Twitter app to be installed.
 */
package com.daltaro.activities;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.creator.xmen.R;
import com.facebook.AccessToken;
import com.daltaro.SessionPreferences;
import com.daltaro.Toolkit;
import com.daltaro.utils.FacebookLoginHelper;
import com.sileria.android.Resource;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

class SocialToggleListener implements CompoundButton.OnCheckedChangeListener {
	final WorkspaceActivity activity;
	SocialToggleListener(WorkspaceActivity activity) {
		this.activity = activity;
	}
	/**
	 * Calls to setChecked here notify the listener again only when they change the state. An
	 * uncheck therefore re-enters once with isChecked false and then stops.
	 */
	@Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		/* Unchecking a toggle needs no further handling */
		if (!isChecked) {
			buttonView.setChecked(false);
		}
		else {

			switch (buttonView.getId()) {
			case R.id.facebook_toggle:
				// A Facebook token without publish permission still sends the user through
				// loginForPublish.
				if (AccessToken.getCurrentAccessToken() != null && FacebookLoginHelper.hasPublishPermission()) {
					buttonView.setChecked(true);
				} else {
					FacebookLoginHelper.setLoginListener(new FacebookLoginCallback(activity));
					FacebookLoginHelper.loginForPublish(activity);
					// Unchecked until FacebookLoginCallback.onSuccess checks the toggle again.
					buttonView.setChecked(false);
				}
				break;
			case R.id.twitter_toggle:
				if (!Toolkit.isPackageInstalled(activity, Resource.getString(R.string.twitter_package))) {
					buttonView.setChecked(false);
					Toast toast = Toast.makeText(activity, Resource.getString(R.string.msg_twitter_not_installed), Toast.LENGTH_LONG);
					toast.show();
				}
				else {
					SessionPreferences settings = Toolkit.getInstance().getSettings();
					String twitterAccessToken = settings.getTwitterAccessToken();
					String twitterSecretToken = settings.getSecretAccessToken();
					// Both stored tokens are required; a token without its secret restarts
					// authorisation.
					if (twitterAccessToken != null && twitterSecretToken != null) {
						buttonView.setChecked(true);
					} else {
						// Kept on the activity, presumably so its result handling can reach the
						// same client.
						activity.twitterAuthClient = new TwitterAuthClient();
						activity.twitterAuthClient.authorize(activity, new TwitterLoginCallback(activity));
						buttonView.setChecked(false);
					}
				}
				break;
			}
		}
	}

}
