// Stand-in for the Twitter Kit (not served by any registry): receiver of a Twitter call's result.
package com.twitter.sdk.android.core;

/**
 * Gets the result of a Twitter call, or its failure.
 */
public abstract class Callback<T> {

    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
