// Stand-in for the Twitter Kit (not served by any registry): the Fabric kit carrying the app's Twitter consumer key and secret.
package com.twitter.sdk.android;

import com.twitter.sdk.android.core.TwitterAuthConfig;

import io.fabric.sdk.android.Kit;

/**
 * Twitter kit, handed to Fabric.with at start up.
 */
public class Twitter extends Kit {

    private final TwitterAuthConfig authConfig;

    public Twitter(TwitterAuthConfig authConfig) {
        this.authConfig = authConfig;
    }
}
