/*
 * Badge styling read from JSON. Three color keys map to Color objects, and the int getters unwrap
 * them through Color.getColor.
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AnimatedBadge extends Entity {

    private static final long serialVersionUID = 2441742698296390281L;

    /**
     * Jackson takes the dotted name as one literal key, not as a nested path.
     */
    @JsonProperty("color.accent.secondary")
    private Color colorAccentSecondary;

    @JsonProperty("color.link")
    private Color colorLink;

    @JsonProperty("color.text")
    private Color colorText;

    private int minLevel;
    private String name;

    public AnimatedBadge() {
    }

    /**
     * Each int getter needs its Color to be present in the JSON, or it throws
     * NullPointerException.
     */
    public int getColorAccentSecondary() {
        return colorAccentSecondary.getColor();
    }

    public int getColorLink() {
        return colorLink.getColor();
    }

    public int getColorText() {
        return colorText.getColor();
    }

    public Color getColorTextContent() {
        return colorAccentSecondary;
    }

    public int getMinLevel() {
        return minLevel;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "AnimatedLink{"
                + "colorLink=" + colorLink
                + ", colorText=" + colorText
                + ", colorAccentSecondary=" + colorAccentSecondary
                + '}';
    }
}
