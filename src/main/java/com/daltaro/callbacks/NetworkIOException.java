/*
 * An IOException subtype with an optional detail message.
 */
package com.daltaro.callbacks;

import java.io.IOException;

public class NetworkIOException extends IOException {
    public NetworkIOException() {
    }

    public NetworkIOException(String message) {
        super(message);
    }
}
