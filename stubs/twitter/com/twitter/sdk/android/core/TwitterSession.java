// Stand-in for the Twitter Kit (not served by any registry): a signed in user's id and token.
package com.twitter.sdk.android.core;

/**
 * Session of a signed in user.
 */
public class TwitterSession {

    private final TwitterAuthToken authToken;
    private final long userId;

    public TwitterSession(TwitterAuthToken authToken, long userId) {
        this.authToken = authToken;
        this.userId = userId;
    }

    public TwitterAuthToken getAuthToken() {
        return authToken;
    }

    public long getUserId() {
        return userId;
    }
}
