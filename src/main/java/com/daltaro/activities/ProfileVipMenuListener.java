/*
 * Handles the profile toolbar's VIP menu: it closes the overflow menu and, for vip_subscribe only,
 * asks the presenter to show VIP. It returns false when the activity has been collected or for any
 * other item.
 */
package com.daltaro.activities;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.creator.xmen.R;
import com.daltaro.presenters.ProfilePresenter;

import java.lang.ref.WeakReference;

/**
 * Implements Toolbar.OnMenuItemClickListener to handle menu item clicks.
 */
class ProfileVipMenuListener implements Toolbar.OnMenuItemClickListener {
    WeakReference<ProfileActivity> activityRef;

    public ProfileVipMenuListener(ProfileActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean retVal = true;

        ProfileActivity profileActivity = activityRef.get();
        if (profileActivity == null) {
            retVal = false;
        } else {
            profileActivity.toolbar.hideOverflowMenu();
            // The presenter is read from the activity on each click, not kept by the listener.
            final ProfilePresenter presenter = profileActivity.presenter;
            switch (item.getItemId()) {
                case R.id.vip_subscribe:
                    presenter.showVip();
                    break;
                default:
                    retVal = false;
                    break;
            }
        }
        return retVal;
    }

}
