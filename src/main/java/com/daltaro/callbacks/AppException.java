/*
 * A checked exception with an optional detail message.
 */
package com.daltaro.callbacks;

public class AppException extends Exception {
    public AppException() {
    }

    public AppException(String message) {
        super(message);
    }
}
