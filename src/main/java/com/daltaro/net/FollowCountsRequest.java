package com.daltaro.net;

import com.daltaro.model.UserFollowCounts;

/**
 * How many followers a user has and how many users they follow.
 */
class FollowCountsRequest extends GetRequest<UserFollowCounts> {

    private static final String URI = "/api/follow/counts/";

    public FollowCountsRequest(final String userId) {
        super(UserFollowCounts.class, true);
        // The user id is the last path segment, after /api/follow/counts/.
        setRequestUri(URI + userId);
    }
}
