package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * This class represents an reset password entity inside the login and registration flow.
 */
public class ResetPasswordScreen extends LoginAndRegistrationScreen {

    /**
     * Stable serialization identifier; changing it breaks reading of previously stored objects.
     */
    private static final long serialVersionUID = -4167653104980308518L;

    @JsonProperty("prompt")
    private String prompt;

    /**
     * Dotted key is matched literally by Jackson.
     */
    @JsonProperty("font.heading1")
    private Font fontHeading1;

    @JsonProperty("font.label1")
    private Font fontLabel1;

    /**
     * Left null when absent, which makes getColorTextContent throw.
     */
    @JsonProperty("color.text.content")
    private Color colorTextContent;

    @JsonProperty("color.text.placeholder")
    private Color colorTextPlaceholder;

    /**
     * This class has no ComponentHandlerMapping, unlike the other login screens shown.
     */
    public ResetPasswordScreen(@JsonProperty("id") String id) {
        super(id);
    }

    /**
     * Retrieves the screen's text content color in integer form.
     */
    public int getColorTextContent() {
        // Unboxing the Color throws NullPointerException when "color.text.content" was not
        // supplied.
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
     * Retrieves the screen's label text font.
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
     * Generates a String representation of a ResetPasswordScreen.
     */
    @Override
    public String toString() {
        return "ResetPasswordScreen{" +
                "prompt='" + prompt + '\'' +
                ", colorTextContent=" + colorTextContent +
                ", colorTextPlaceholder=" + colorTextPlaceholder +
                ", fontHeading1=" + fontHeading1 +
                ", fontLabel1=" + fontLabel1 +
                '}';
    }
}
