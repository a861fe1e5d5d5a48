package com.daltaro.net;

/**
 * Which follow list FollowListRequest fetches: the user's followers or the users they follow.
 */
public enum FollowListType {
    /**
     * FOLLOWERS are who follow the user; FOLLOWING are whom the user follows.
     */
    FOLLOWERS,
    FOLLOWING
}
