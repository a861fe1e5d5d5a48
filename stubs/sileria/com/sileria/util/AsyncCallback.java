// Stand-in for the Sileria Android Kit (not served by any registry): asynchronous observer whose failures are any Throwable.
package com.sileria.util;

/**
 * Observer of a task that may fail with any Throwable.
 */
public interface AsyncCallback<T> extends AsyncObserver<T, Throwable> {
}
