// Stand-in for the Twitter Kit (not served by any registry): failure of a Twitter call.
package com.twitter.sdk.android.core;

/**
 * Failure of a Twitter call.
 */
public class TwitterException extends RuntimeException {

    public TwitterException(String message) {
        super(message);
    }
}
