/*
 * Holds the data for a share menu entry: an icon and a selectedIcon, a title, a shareType string
 * and two accent Color values, each bound from JSON.
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ShareMenuItem extends Entity
{
	private static final long serialVersionUID = -5181907188500749252L;

    private Icon icon;

    private Icon selectedIcon;

    private String title;

    private String shareType;

    /**
     * Jackson reads "color.accent" as one literal key, not as a path into a nested object. The
     * same applies to "color.accent.secondary".
     */
    @JsonProperty("color.accent")
    private Color colorAccent;

    @JsonProperty("color.accent.secondary")
    private Color colorAccentSecondary;

    @Override
    public String toString()
    {
        return "ShareMenuItem{"
                + "icon="
                + icon
                + ", selectedIcon="
                + selectedIcon
                + ", title='"
                + title
                + '\''
                + ", shareType='"
                + shareType
                + '\''
                + ", colorAccent="
                + colorAccent
                + ", colorAccentSecondary="
                + colorAccentSecondary
                + '}';
    }
}
