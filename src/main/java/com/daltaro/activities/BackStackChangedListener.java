/*
 * Shows the action bar again through the CloseUpViewActivity's presenter whenever its fragment
 * back stack has been emptied.
 */
package com.daltaro.activities;

class BackStackChangedListener implements android.support.v4.app.FragmentManager.OnBackStackChangedListener {
	final CloseUpViewActivity activity;

	BackStackChangedListener(CloseUpViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBackStackChanged() {
		if(activity.getFragmentManager().getBackStackEntryCount() == 0) {
			activity.presenter.showActionBar();
		}
	}
}
