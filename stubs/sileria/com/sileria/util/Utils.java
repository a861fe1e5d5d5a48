// Stand-in for the Sileria Android Kit (not served by any registry): null-safe string, collection and object helpers.
package com.sileria.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collection;

/**
 * Null-safe helpers.
 */
public final class Utils {

    private Utils() {
    }

    /** True for null or zero length text. */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** True for a null or empty collection. */
    public static boolean isEmpty(Collection<?> items) {
        return items == null || items.isEmpty();
    }

    public static String blankIfNull(String text) {
        return text == null ? "" : text;
    }

    public static String defaultIfEmpty(String text, String defaultText) {
        return isEmpty(text) ? defaultText : text;
    }

    public static <T> T defaultIfNull(T value, T defaultValue) {
        return value == null ? defaultValue : value;
    }

    /** Equality where two nulls are equal. */
    public static boolean equals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /** The object's string form, null for null. */
    public static String toString(Object obj) {
        return obj == null ? null : obj.toString();
    }

    /** URL encodes the text as UTF-8; null stays null. */
    public static String urlEncode(String text) {
        if (text == null)
            return null;
        try {
            return URLEncoder.encode(text, "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported
            throw new IllegalStateException(e);
        }
    }
}
