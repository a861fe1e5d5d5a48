/*
 * Describes a button's label, text font and two colors, with Jackson binding dotted JSON keys such
 * as color.link and font.button1 to fields. The color getters return the int from Color.getColor()
 * rather than the Color object.
 */
package com.daltaro.model.festival;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.daltaro.model.Color;
import com.daltaro.model.Entity;
import com.daltaro.model.Font;

public class Button extends Entity {

    private static final long serialVersionUID = -7414115171630681701L;

    @JsonProperty("color.link") private Color bgColor;
    private String text;
    @JsonProperty("color.text") private Color textColor;
    @JsonProperty("font.button1") private Font textFont;

    /**
     * Dereferences bgColor without a check, so this throws NullPointerException if color.link was
     * absent from the input; getTextColor behaves the same for color.text.
     */
    public int getBackgroundColor() {
        return bgColor.getColor();
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor.getColor();
    }

    public Font getTextFont() {
        return textFont;
    }

    @Override
    public String toString() {
        return "Button{" +
                "text=" + text + ", " +
                "textColor=" + textColor + ", " +
                "textFont=" + textFont + ", " +
                "background=" + bgColor;
    }
}
