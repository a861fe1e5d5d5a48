/*
 * Explore variant of a marquee cell, chosen by the name "explore.marqueeCell"; it adds a
 * background, headline and caption fonts, and a divider colour.
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MarqueeCell$ExploreMarqueeCell extends MarqueeCell {


    private static final long serialVersionUID = 4025593245967834650L;

    public Background getBackground() {
        return background;
    }

    public Font getCaptionFont() {
        return captionFont;
    }

    public Color getDividerColor() {
        return dividerColor;
    }

    public Font getHeadlineFont() {
        return headlineFont;
    }

    @Override
    public String toString() {
        // Delegates to MarqueeCell.toString, so only orIcon and loadingBackground are printed, not
        // this class's four fields.
        return "ExploreMarqueeCell{" + super.toString() + "}";
    }

    private Background background;

    @JsonProperty("font.heading1")
    private Font headlineFont;

    @JsonProperty("font.paragraph")
    private Font captionFont;

    @JsonProperty("color.text")
    private Color dividerColor;

}
