// Stand-in for the Twitter Kit (not served by any registry): the app's consumer key and secret.
package com.twitter.sdk.android.core;

/**
 * Consumer key and secret of the app.
 */
public class TwitterAuthConfig {

    private final String consumerKey;
    private final String consumerSecret;

    /**
     * A null key or secret is kept here, unlike Twitter Kit, which throws
     * IllegalArgumentException.
     */
    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }
}
