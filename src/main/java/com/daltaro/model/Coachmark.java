package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A hint of the top-menu scaffold, shown once per user. When the screen the user is on is the
 * display target itself, the hint shows as a banner; on the screens of its list it points with an
 * arrow at the view tagged with the display target. This differs from the festival Coachmark.
 */
public class Coachmark extends Entity {

    private static final long serialVersionUID = 4372209126504431688L;

    @JsonProperty("id")
    private String id;

    @JsonProperty("displayTarget")
    private String displayTarget;

    /**
     * Null when the key is absent; isDisplayScreenInList then returns false for every screen.
     */
    @JsonProperty("displayScreens")
    private List<String> displayScreens;

    /**
     * Text of the banner shown on the target screen itself.
     */
    @JsonProperty("currentScreenText")
    private String currentScreenText;

    /**
     * Text of the arrow shown on the related screens.
     */
    @JsonProperty("relatedScreenText")
    private String relatedScreenText;

    /**
     * Where the banner sits, e.g. "top" or "bottom".
     */
    @JsonProperty("toastVerticalLocation")
    private String toastVerticalLocation;

    /**
     * How long the hint stays, in milliseconds.
     */
    @JsonProperty("displayDuration")
    private int displayDuration;

    /**
     * "color.text" is one literal key containing a dot, not a nested path.
     */
    @JsonProperty("color.text")
    private Color textColor;

    @JsonProperty("background")
    private Background background;

    public Background getBackground() {
        return background;
    }

    public String getCurrentScreenText() {
        return currentScreenText;
    }

    /**
     * A primitive, so it reads 0 when the template omits the key.
     */
    public int getDisplayDuration() {
        return displayDuration;
    }

    public String getDisplayTarget() {
        return displayTarget;
    }

    public String getId() {
        return id;
    }

    public String getRelatedScreenText() {
        return relatedScreenText;
    }

    /**
     * Throws NullPointerException when "color.text" is absent.
     */
    public int getTextColor() {
        return textColor.getColor();
    }

    public String getToastVerticalLocation() {
        return toastVerticalLocation;
    }

    /**
     * The match uses List.contains, so the screen name must equal an entry exactly, case included.
     */
    public boolean isDisplayScreenInList(String screen) {
        return displayScreens != null && displayScreens.contains(screen);
    }
}
