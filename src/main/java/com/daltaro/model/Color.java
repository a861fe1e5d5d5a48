package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A template colour given as 0-255 channel values. A missing channel deserializes as 0, except
 * alpha, which stays opaque unless the JSON sets it.
 */
public class Color extends Entity {

    private static final long serialVersionUID = -4130955513386447211L;

    @JsonProperty("red")
    private int red;
    @JsonProperty("green")
    private int green;
    @JsonProperty("blue")
    private int blue;
    @JsonProperty("alpha")
    private int alpha = 255;

    public int getAlpha() {
        return alpha;
    }

    /**
     * The channels packed as an Android ARGB int.
     */
    public int getColor() {
        // Channels are expected in 0-255. For example, red 255 with green and blue absent and
        // alpha left at its default gives 0xFFFF0000.
        return android.graphics.Color.argb(alpha, red, green, blue);
    }
}
