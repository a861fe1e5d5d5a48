package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A numbered image sequence given as one name pattern: the run of X's in the macro is replaced by
 * the frame number (VoteType builds the frame list), plus the scale to draw the frames at.
 */
public class TemplateImageMacro extends Entity {

    private static final long serialVersionUID = 1709534462101226345L;

    /**
     * Both values are primitives, so an absent imageCount or scale reads as 0.
     */
    @JsonProperty("imageCount")
    private int imageCount;

    @JsonProperty("imageMacro")
    private String imageMacro;

    @JsonProperty("scale")
    private float scale;

    public int getImageCount() {
        return imageCount;
    }

    public String getImageMacro() {
        return imageMacro;
    }

    public float getScale() {
        return scale;
    }
}
