package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.daltaro.fragments.RegistrationEmailPasswordFragment;

/**
 * This class represents the register email and password entry entity inside the login and registration flow.
 */
@ComponentHandlerMapping(RegistrationEmailPasswordFragment.class)
public class RegisterEmailAndPasswordScreen extends LoginAndRegistrationScreen {

    /**
     * Changing this makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = -4834563295994861738L;

    @JsonProperty("prompt")
    private String prompt;

    /**
     * Keys with dots are literal JSON property names, not nested objects.
     */
    @JsonProperty("font.heading1")
    private Font fontHeading1;

    @JsonProperty("font.heading2")
    private Font fontHeading2;

    @JsonProperty("font.label1")
    private Font fontLabel1;

    /**
     * Missing color keys leave the field null, and the matching int getter throws on it.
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
     * Jackson builds this class through the "id" creator parameter.
     */
    public RegisterEmailAndPasswordScreen(@JsonProperty("id") String id) {
        super(id);
    }

    /**
     * Retrieves the screen's accent secondary color in integer form.
     */
    public int getColorAccentSecondary() {
        // Throws NullPointerException if "color.accent.secondary" was absent from the JSON.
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
        // Throws NullPointerException if "color.text.placeholder" was absent, so callers rely on
        // the config supplying it.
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
     * Generates a String representation of a RegisterEmailAndPasswordScreen.
     */
    @Override
    public String toString() {
        // Log output only, and the Screen fields from the superclass are not included.
        return "RegisterEmailAndPasswordScreen{" +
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
