/*
 * Toggles following the sequence's author from the action sheet's follow button, and updates the
 * UI before the server replies. onClick sends the follow or unfollow request, adjusts the follower
 * count, swaps the icon, flips the user's following flag and refreshes the followers text. The
 * success callback then reports the new state to the model. The fragment is held weakly, so a
 * click after it has been collected does nothing.
 */
package com.daltaro.fragments;

import android.view.View;

import com.daltaro.AppUtil;
import com.daltaro.UIFactory;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.WeakCallerObserver;
import com.daltaro.model.Model;
import com.daltaro.model.festival.User;
import com.daltaro.net.Requests;

class FollowUserListener extends WeakCallerObserver<Object, OverflowMenuFragment> implements
        View.OnClickListener {

    public FollowUserListener(OverflowMenuFragment callerRef) {
        super(callerRef);
    }

    @Override
    public void onClick(View v) {
        OverflowMenuFragment fragment = callerRef.get();
        if (fragment != null) {
            final User user = fragment.hostView.getSequence().getUser();
            int followers = fragment.hostView.getUserFollowCounts().followersCount();

            if (user.isFollowing()) {
                Requests.removeFollowUser(this, user.getId());
                // The count never goes below zero: with 0 followers, an unfollow leaves it at 0
                // while the request is still sent.
                if (followers > 0) {
                    fragment.hostView.getUserFollowCounts()
                            .setFollowersCount(followers - 1);
                }
            } else {
                Requests.followUsers("content.action.sheet", this, user.getId());
                fragment.hostView.getUserFollowCounts().setFollowersCount(followers + 1);
                UIFactory.showFollowMessage(fragment.getActivity(), user.getName());
            }

            // The icon is chosen from the flag before the next line flips it, so a user who was
            // not followed gets the following icon.
            fragment.mFollowBtn.setImageDrawable(
                    !user.isFollowing() ? fragment.mFollowingIcon : fragment.mFollowIcon);
            user.setFollowing(!user.isFollowing());
            fragment.mFollowersView.setText(fragment.getFollowers());
        }
    }

    @Override
    public void onFailureCalled(ApiException e, OverflowMenuFragment callerRef) {
        // Errors go to the shared handler; the count, icon and flag changed in onClick are not
        // rolled back here.
        AppUtil.handleError(e);
    }

    @Override
    public void onSuccessCalled(Object o, OverflowMenuFragment fragment) {

        final User user = fragment.hostView.getSequence().getUser();
        // This runs after onClick has flipped the flag, so isFollowing() gives the requested
        // state, e.g. true after a follow.
        Model.getInstance().notifyUserChanged(
                user.isFollowing() ? Model.Event.USER_FOLLOWED : Model.Event.USER_UNFOLLOWED,
                user.getId());
    }
}
