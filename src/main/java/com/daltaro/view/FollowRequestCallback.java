/*
 * Result observer for follow and unfollow requests that, on success, updates the header's follower
 * count, flips its following flag, redraws the button and broadcasts the change through the model.
 */
package com.daltaro.view;

import com.daltaro.AppUtil;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks.ErrorCode;
import com.daltaro.callbacks2.ResultObserver;
import com.daltaro.model.Model;

import java.lang.ref.WeakReference;

class FollowRequestCallback implements ResultObserver<Object> {

    /**
     * Held weakly so a pending request does not keep the header alive; if it has been collected,
     * the result is simply dropped.
     */
    private final WeakReference<ProfileHeaderLayout> profileRef;

    FollowRequestCallback ( final ProfileHeaderLayout profile ) {

        profileRef = new WeakReference < ProfileHeaderLayout > ( profile );
    }

    @Override
    public void onFailure ( final ApiException error ) {

        // A relationship that already exists is handled like a successful request, so the count
        // and button are toggled as well.
        if ( error.getErrorCode().equals ( ErrorCode.FOLLOW_RELATIONSHIP_EXISTS ) ) {
            onSuccess ( null );
        }
        AppUtil.handleError ( error );
    }

    @Override
    public void onSuccess ( final Object T ) {

        ProfileHeaderLayout profile = profileRef.get();
        if ( profile != null ) {
            // The adjustment uses the flag before it flips: while following, the request was an
            // unfollow, so the count drops. Example: 10 followers and not following gives 11 after
            // success.
            profile.followCounts.setFollowersCount( profile.userIsFollowing ? profile.followCounts.followersCount() - 1 :
                                                            profile.followCounts.followersCount() + 1 );
            profile.setFollowCounts( profile.followCounts );

            // Flipping after the count update matters, because both the button icon and the event
            // type below read the new value.
            profile.userIsFollowing = !profile.userIsFollowing;
            profile.refreshFollowButton();
            Model.Event eventType = profile.userIsFollowing ? Model.Event.USER_FOLLOWED : Model.Event.USER_UNFOLLOWED;
            Model.getInstance().notifyUserChanged ( eventType, profile.user.getId() );
        }
    }
}
