package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.daltaro.fragments.RegistrationProfilePicFragment;

/**
 * This class represents a profile picture screen entity inside the login and registration flow.
 */
@ComponentHandlerMapping(RegistrationProfilePicFragment.class)
public class ProfilePictureScreen extends LoginAndRegistrationScreen {

    /**
     * Keep this fixed while fields stay compatible, because Java serialization checks it on read.
     */
    private static final long serialVersionUID = -498357348228263441L;

    @JsonProperty("screenPrompt")
    private String screenPrompt;

    @JsonProperty("screenSuccessMessage")
    private String screenSuccessMessage;

    @JsonProperty("buttonPrompt")
    private String buttonPrompt;

    @JsonProperty("buttonSuccessMessage")
    private String buttonSuccessMessage;

    /**
     * The dotted JSON key is matched literally as one property name, not as a nested path.
     */
    @JsonProperty("font.heading1")
    private Font fontHeading1;

    @JsonProperty("font.button1")
    private Font fontButton1;

    /**
     * Stays null when the JSON omits this key, and the int getter below then throws
     * NullPointerException.
     */
    @JsonProperty("color.text.content")
    private Color colorTextContent;

    @JsonProperty("color.accent")
    private Color colorAccent;

    @JsonProperty("color.link")
    private Color colorLink;

    /**
     * Subclasses must forward the id so that Jackson can construct them through this creator.
     */
    public ProfilePictureScreen(@JsonProperty("id") String id) {
        super(id);
    }

    /**
     * Retrieves the screen's button prompt.
     */
    public String getButtonPrompt() {
        return buttonPrompt;
    }

    /**
     * Retrieves the screen's button success message.
     */
    public String getButtonSuccessMessage() {
        return buttonSuccessMessage;
    }

    /**
     * Retrieves the screen's accent color in integer form
     */
    public int getColorAccent() {
        // Unboxes to an int. This throws if "color.accent" was absent from the JSON, so check
        // presence before calling it on partial configs.
        return colorAccent.getColor();
    }

    /**
     * Retrieves the screen's link color in integer form
     */
    public int getColorLink() {
        return colorLink.getColor();
    }

    /**
     * Retrieves the screen's text content color in integer form
     */
    public int getColorTextContent() {
        return colorTextContent.getColor();
    }

    /**
     * Retrieves the screen's button text font
     */
    public Font getFontButton1() {
        // Returns the Font object as is, and it may be null when "font.button1" was missing.
        return fontButton1;
    }

    /**
     * Retrieves the screen's heading text font
     */
    public Font getFontHeading1() {
        return fontHeading1;
    }

    /**
     * Retrieves the screen's prompt
     */
    public String getScreenPrompt() {
        return screenPrompt;
    }

    /**
     * Retrieves the screen's success message
     */
    public String getScreenSuccessMessage() {
        return screenSuccessMessage;
    }

    /**
     * Generates a String representation of a ProfilePictureScreen
     */
    @Override
    public String toString() {
        // Field order here differs from declaration order; reordering affects only log output, not
        // parsing.
        return "ProfilePictureScreen{" +
                "screenPrompt='" + screenPrompt + '\'' +
                ", screenSuccessMessage='" + screenSuccessMessage + '\'' +
                ", fontHeading1=" + fontHeading1 +
                ", colorTextContent=" + colorTextContent +
                ", colorAccent=" + colorAccent +
                ", fontButton1=" + fontButton1 +
                ", buttonPrompt='" + buttonPrompt + '\'' +
                ", buttonSuccessMessage='" + buttonSuccessMessage + '\'' +
                ", colorLink=" + colorLink +
                '}';
    }
}
