/*
 * Maps JSON strings to media kinds and back by constant name.
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum MediaType {

    image, video, sticker, votetype, unknown;

    @JsonCreator
    public static MediaType forValue(String value) {
        // Null or empty input yields null. Any other string that matches no constant, including
        // case variants such as "Image", yields unknown.
        MediaType type = null;
        if (value != null && !value.isEmpty()) {
            try {
                type = valueOf(value);
            } catch (IllegalArgumentException e) {
                type = unknown;
            }
        }
        return type;
    }

    @JsonValue
    public String toValue() {
        return toString();
    }
}
