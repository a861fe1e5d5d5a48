package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.daltaro.fragments.RegistrationNameFragment;

/**
 * This class represents the register name entry entity inside the login and registration flow.
 */
@ComponentHandlerMapping(RegistrationNameFragment.class)
public class RegistrationNameScreen extends LoginAndRegistrationScreen {

    /**
     * This class is serialized, so keep this value stable unless the field layout breaks
     * compatibility.
     */
    private static final long serialVersionUID = -1238471833093991757L;

    @JsonProperty("prompt")
    private String prompt;

    /**
     * Dotted names are literal JSON keys; the field set mirrors RegisterEmailAndPasswordScreen.
     */
    @JsonProperty("font.heading1")
    private Font fontHeading1;

    @JsonProperty("font.heading2")
    private Font fontHeading2;

    @JsonProperty("font.label1")
    private Font fontLabel1;

    /**
     * Left null when the key is absent, and the int getters then throw NullPointerException.
     */
    @JsonProperty("color.text")
    private Color colorText;

    @JsonProperty("color.text.content")
    private Color colorTextContent;

    @JsonProperty("color.text.secondary")
    private Color colorTextSecondary;

    @JsonProperty("color.text.placeholder")
    private Color colorTextPlaceholder;

    @JsonProperty("color.accent.secondary")
    private Color colorAccentSecondary;

    /**
     * The "id" from the JSON is handed to Screen, which Jackson requires as there is no default
     * constructor.
     */
    public RegistrationNameScreen(@JsonProperty("id") String id) {
        super(id);
    }

    /**
     * Retrieves the screen's accent secondary color in integer form.
     */
    public int getColorAccentSecondary() {
        // Throws NullPointerException if "color.accent.secondary" was missing from the config.
        return colorAccentSecondary.getColor();
    }

    /**
     * Retrieves the screen's text color in integer form.
     */
    public int getColorText() {
        return colorText.getColor();
    }

    /**
     * Retrieves the screen's text content color in integer form.
     */
    public int getColorTextContent() {
        return colorTextContent.getColor();
    }

    /**
     * Retrieves the screen's text placeholder color in integer form.
     */
    public int getColorTextPlaceholder() {
        return colorTextPlaceholder.getColor();
    }

    /**
     * Retrieves the screen's secondary text color in integer form.
     */
    public int getColorTextSecondary() {
        return colorTextSecondary.getColor();
    }

    /**
     * Retrieves the screen's heading1 text font.
     */
    public Font getFontHeading1() {
        return fontHeading1;
    }

    /**
     * Retrieves the screen's heading2 text font.
     */
    public Font getFontHeading2() {
        return fontHeading2;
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
     * Generates a String representation of a RegistrationNameScreen.
     */
    @Override
    public String toString() {
        // Intended for logs only, and superclass fields are omitted.
        return "RegistrationNameScreen{" +
                "colorTextSecondary=" + colorTextSecondary +
                ", fontHeading2=" + fontHeading2 +
                ", prompt='" + prompt + '\'' +
                ", colorText=" + colorText +
                ", fontHeading1=" + fontHeading1 +
                ", fontLabel1=" + fontLabel1 +
                ", colorTextContent=" + colorTextContent +
                ", colorAccentSecondary=" + colorAccentSecondary +
                ", colorTextPlaceholder=" + colorTextPlaceholder +
                '}';
    }
}
