/*
 * Maps the JSON strings "stream" and "content" to constants, with unknown returned for any other
 * non-empty value.
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum StreamContentType
{
    stream,
    content,
    unknown;

    /**
     * Null or empty input returns null, not unknown. valueOf is case-sensitive, so "Stream" gives
     * unknown.
     */
    @JsonCreator
    public static StreamContentType forValue(String value)
    {
        StreamContentType contentType = null;
        if (value != null && !value.isEmpty()) {
            try {
                contentType = StreamContentType.valueOf(value);
            } catch (IllegalArgumentException e) {
                contentType = StreamContentType.unknown;
            }
        }
        return contentType;
    }

    @JsonValue
    public String toValue() {
        return this.toString();
    }
}
