// Stand-in for the Sileria Android Kit (not served by any registry): failure to parse data (unchecked).
package com.sileria.util;

/**
 * Thrown by a {@link DataParser} when the data cannot be parsed.
 */
public class ParseException extends RuntimeException {

    public ParseException(String message) {
        super(message);
    }

    public ParseException(Throwable cause) {
        super(cause);
    }
}
