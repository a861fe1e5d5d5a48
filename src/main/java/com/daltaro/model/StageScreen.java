package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * This class represents an stage screen entity
 */
public class StageScreen extends Screen {

    /**
     * Changing this breaks reading of previously serialized StageScreen objects.
     */
    private static final long serialVersionUID = -8323381486095043695L;

    /**
     * These package-private fields without annotations bind by name only under Jackson's field
     * visibility rules.
     */
    String name;
    @JsonProperty("color.accent")
    private Color colorAccent;
    @JsonProperty("color.text")
    private Color colorText;
    @JsonProperty("font.paragraph")
    private Font fontParagraph;
    /**
     * This field shadows the background held by Screen, and getBackground returns it instead.
     */
    private Background background;
    String stageBackgroundImage;
    @JsonProperty("font.username")
    private Font userNameFont;
    /**
     * The field and getter use the spelling "colouserName", so rename both together with any
     * callers.
     */
    @JsonProperty("color.username")
    private Color colouserName;
    @JsonProperty("font.timestamp")
    private Font fontTimeStamp;
    @JsonProperty("color.timestamp")
    private Color colorTimestampText;
    @JsonProperty("color.background.timestamp")
    private Color colorBackgroundTimestamp;

    /**
     * Jackson supplies the "id" through this creator.
     */
    public StageScreen(@JsonProperty("id") String id) {
        super(id);
    }

    /**
     * @return the name for this screen
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the Stages timestamps text color
     */
    public Color getColorTimestampText() {
        // Unlike the other screens, these getters return Color objects and not ints, so they
        // return null instead of throwing when a key is missing.
        return colorTimestampText;
    }

    /**
     * Returns the Stages timestamps background color
     */
    public Color getColorBackgroundTimestamp() {
        return colorBackgroundTimestamp;
    }

    /**
     * Returns the Stages username color
     */
    public Color getColouserName() {
        return colouserName;
    }

    /**
     * Returns the Stages timestamp font
     */
    public Font getFontTimeStamp() {
        return fontTimeStamp;
    }

    /**
     * Returns the Stages username font
     */
    public Font getUserNameFont() {
        return userNameFont;
    }

    /**
     * Returns the Stages background image
     */
    public String getStageBackgroundImage() {
        return stageBackgroundImage;
    }

    /**
     * @return the Accent color
     */
    public Color getColorAccent() {
        return colorAccent;
    }

    /**
     * @return the Text color
     */
    public Color getColorText() {
        return colorText;
    }


    /**
     * @return the paragraph font
     */
    public Font getFontParagraph() {
        return fontParagraph;
    }

    /**
     * @return the Background
     */
    @Override
    public Background getBackground() {
        // Overrides Screen's getter to return this class's own field, which may be null even when
        // Screen has a background.
        return background;
    }

    /**
     * Generates a String representation of a StageScreen
     */
    @Override
    public String toString() {
        // Superclass fields are omitted, and the output includes the shadowing background field.
        return "StageScreen{" +
                "name='" + name + '\'' +
                ", stageBackgroundImage='" + stageBackgroundImage + '\'' +
                ", colorAccent=" + colorAccent +
                ", colorText=" + colorText +
                ", fontParagraph=" + fontParagraph +
                ", background=" + background +
                ", userNameFont=" + userNameFont +
                ", colouserName=" + colouserName +
                ", fontTimeStamp=" + fontTimeStamp +
                ", colorTimestampText=" + colorTimestampText +
                ", colorBackgroundTimestamp=" + colorBackgroundTimestamp +
                '}';
    }
}
