/*
 * Dispatches clicks in the profile toolbar's options menu to the activity's presenter, which the
 * activity reaches through a weak reference. The overflow menu is closed first. Each of the seven
 * known items maps to one presenter call. Any other item, or a missing activity, returns false so
 * the click is not consumed.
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
class ProfileOptionsMenuListener implements Toolbar.OnMenuItemClickListener {
    WeakReference<ProfileActivity> activityRef;

    public ProfileOptionsMenuListener(ProfileActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean retVal = true;

        ProfileActivity profileActivity = activityRef.get();
        if (profileActivity == null) {
            retVal = false;
        } else {
            // The overflow is closed before any action runs, including logout.
            profileActivity.toolbar.hideOverflowMenu();
            ProfilePresenter presenter = profileActivity.presenter;
            switch (item.getItemId()) {
                case R.id.upvoted_posts:
                    presenter.showLikedPosts();
                    break;
                case R.id.notifications:
                    presenter.showNotifications();
                    break;
                case R.id.push_notification_settings:
                    presenter.showPushNotificationSettings();
                    break;
                case R.id.feedback:
                    presenter.sendFeedback();
                    break;
                case R.id.terms_of_service:
                    presenter.openTermsOfService();
                    break;
                case R.id.privacy_policy:
                    presenter.openPrivacyPolicy();
                    break;
                case R.id.log_out:
                    presenter.logout();
                    break;
                default:
                    retVal = false;
                    break;
            }
        }
        return retVal;
    }

}
