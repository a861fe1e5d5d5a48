// Stand-in for the Twitter Kit (not served by any registry): result of a Twitter call.
package com.twitter.sdk.android.core;

/**
 * Data of a successful Twitter call.
 */
public class Result<T> {

    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
