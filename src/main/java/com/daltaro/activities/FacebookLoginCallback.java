/*
 * Re-checks the publish dialog's Facebook toggle after a successful Facebook login started from
 * SocialToggleListener. Failures leave the toggle unchecked.
 */
package com.daltaro.activities;

import android.widget.ToggleButton;

import com.creator.xmen.R;
import com.daltaro.utils.AuthCallback;

class FacebookLoginCallback implements AuthCallback {
	final WorkspaceActivity activity;
	FacebookLoginCallback(WorkspaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure() {

	}

	@Override
	public void onSuccess() {
		// publishDialog must still exist. If the toggle is not in its layout, findViewById returns
		// null and nothing changes.
		ToggleButton button = (ToggleButton) activity.publishDialog.findViewById(R.id.facebook_toggle);
		if (button != null){
			button.setChecked(true);
		}
	}
}
