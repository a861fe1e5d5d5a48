/*
 * Callback for receiving a user's follow counts or clearing them.
 */
package com.daltaro.view;

import com.daltaro.model.UserFollowCounts;

public interface FollowCountsListener
{    
    public void setFollowCounts(UserFollowCounts userFollowCounts);
    public void clearFollowCounts();
}
