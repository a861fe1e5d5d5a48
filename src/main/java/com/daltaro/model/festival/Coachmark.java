/*
 * Describes one coachmark: its id, screen and highlight target, the message text with its font and
 * color, the backgrounds for the overlay, highlight and text, and a close button icon. Jackson
 * fills the fields, binding dotted keys such as highlight.foreground to fields. Only getters are
 * provided, so values come solely from deserialization.
 */
package com.daltaro.model.festival;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.daltaro.model.Background;
import com.daltaro.model.Color;
import com.daltaro.model.Entity;
import com.daltaro.model.Font;
import com.daltaro.model.Image;

public class Coachmark extends Entity {

    private static final long serialVersionUID = -6797476720409616875L;

    /**
     * Bound under its own name, as are closeButtonIcon, highlightTarget, id, screen and text.
     */
    private Background background;

    private Image closeButtonIcon;

    /**
     * Bound to the key highlight.foreground; it is a Background, the same type as the other two
     * backgrounds.
     */
    @JsonProperty("highlight.foreground") private Background highlightForeground;

    private String highlightTarget;

    private String id;

    private String screen;

    private String text;

    /**
     * Bound to text.background, separate from the overall background above.
     */
    @JsonProperty("text.background") private Background textBackground;

    @JsonProperty("color.text") private Color textColor;

    @JsonProperty("font.paragraph") private Font textFont;

    public Background getBackground() {
        return background;
    }

    public Image getCloseButtonIcon() {
        return closeButtonIcon;
    }

    public Background getHighlightForeground() {
        return highlightForeground;
    }

    public String getHighlightTarget() {
        return highlightTarget;
    }

    public String getId() {
        return id;
    }

    public String getScreen() {
        return screen;
    }

    public String getText() {
        return text;
    }

    public Background getTextBackground() {
        return textBackground;
    }

    /**
     * Throws NullPointerException if color.text was missing, because textColor is dereferenced
     * unchecked.
     */
    public int getTextColor() {
        return textColor.getColor();
    }

    public Font getTextFont() {
        return textFont;
    }

    @Override
    public String toString() {
        return "Coachmark {" +
                "id='" + id + "', " +
                "screen=" + screen + ", " +
                "target=" + text + ", " +
                "highlightForeground=" + highlightForeground + ", " +
                "text=" + text + ", " +
                "textColor=" + textColor + ", " +
                "textFont=" + textFont + ", " +
                "background=" + background + ", " +
                "closeButtonIcon=" + closeButtonIcon;
    }
}
