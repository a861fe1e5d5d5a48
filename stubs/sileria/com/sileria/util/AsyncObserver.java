// Stand-in for the Sileria Android Kit (not served by any registry): receiver of an asynchronous result or failure.
package com.sileria.util;

/**
 * Gets the result of an asynchronous task, or the error it failed with.
 */
public interface AsyncObserver<T, E extends Throwable> {

    void onSuccess(T result);

    void onFailure(E error);
}
