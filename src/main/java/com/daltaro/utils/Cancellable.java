package com.daltaro.utils;

/**
 * Interface for objects that can be canceled.
 *
 */
public interface Cancellable {

    /**
     * Asks the object to stop; each implementation decides what stopping means.
     */
    void cancel();
}
