package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * This class represents a reset token entity inside the login and registration flow.
 */
public class ResetTokenScreen extends LoginAndRegistrationScreen {

    /**
     * Keep this stable so that serialized instances remain readable.
     */
    private static final long serialVersionUID = -6005847242551825308L;

    @JsonProperty("prompt")
    private String prompt;

    /**
     * The JSON key contains a dot and is a single literal property name.
     */
    @JsonProperty("font.heading1")
    private Font fontHeading1;

    @JsonProperty("font.label1")
    private Font fontLabel1;

    /**
     * Left null if missing, and the int getters below then throw NullPointerException.
     */
    @JsonProperty("color.text.content")
    private Color colorTextContent;

    @JsonProperty("color.text.placeholder")
    private Color colorTextPlaceholder;

    /**
     * Jackson instantiates this class through the "id" creator argument.
     */
    public ResetTokenScreen(@JsonProperty("id") String id) {
        super(id);
    }

    /**
     * Retrieves the screen's text content color in integer form.
     */
    public int getColorTextContent() {
        // Throws NullPointerException if "color.text.content" was absent from the JSON.
        return colorTextContent.getColor();
    }

    /**
     * Retrieves the screen's text placeholder color in integer form.
     */
    public int getColorTextPlaceholder() {
        return colorTextPlaceholder.getColor();
    }

    /**
     * Retrieves the screen's heading text font.
     */
    public Font getFontHeading1() {
        return fontHeading1;
    }

    /**
     * Retrieves the screen's text label font.
     */
    public Font getFontLabel1() {
        return fontLabel1;
    }

    /**
     * Retrieves the screen's prompt.
     */
    public String getPrompt() {
        return prompt;
    }

    /**
     * Generates a String representation of a ResetTokenScreen.
     */
    @Override
    public String toString() {
        return "ResetTokenScreen{" +
                "prompt='" + prompt + '\'' +
                ", fontHeading1=" + fontHeading1 +
                ", colorTextContent=" + colorTextContent +
                ", fontLabel1=" + fontLabel1 +
                ", colorTextPlaceholder=" + colorTextPlaceholder +
                '}';
    }
}
