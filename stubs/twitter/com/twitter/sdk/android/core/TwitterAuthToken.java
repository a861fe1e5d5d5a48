// Stand-in for the Twitter Kit (not served by any registry): OAuth token and secret of a signed in user.
package com.twitter.sdk.android.core;

/**
 * OAuth access token and secret.
 */
public class TwitterAuthToken {

    public final String token;
    public final String secret;

    public TwitterAuthToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }
}
