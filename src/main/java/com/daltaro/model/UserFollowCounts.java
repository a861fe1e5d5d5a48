/*
 * Carries a user's follower and following totals read from JSON, with the followers key filling
 * mFollowersCount and subscribed_to filling mFollowingCount; the accessors drop the get prefix,
 * and toString labels the values with user-prefixed names.
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UserFollowCounts {

    @JsonProperty("followers")
    private int mFollowersCount;

    @JsonProperty("subscribed_to")
    private int mFollowingCount;

    public int followersCount() {
        return mFollowersCount;
    }

    public int followingCount() {
        return mFollowingCount;
    }

    public void setFollowersCount(int followersCount) {
        mFollowersCount = followersCount;
    }

    public void setFollowingCount(int followingCount) {
        mFollowingCount = followingCount;
    }

    @Override
    public String toString() {
        return "UserFollowCounts{" +
                "userFollowersCount=" + mFollowersCount +
                ", userFollowingCount=" + mFollowingCount +
                '}';
    }
}
