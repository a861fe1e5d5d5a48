/*
 * Holds the settings of a publish screen as Jackson reads them from JSON. The constructor receives
 * the "id" value and hands it to Screen, and the other values land in the fields below. Keys that
 * contain dots, such as "font.button1", are single flat property names bound through
 * @JsonProperty, not nested objects. Apart from the id passed up, only toString reads these fields
 * here.
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents a publish screen entity.
 */
public class PublishScreen extends Screen {

    private static final long serialVersionUID = -1982394231552290578L;

    private String name;
    /**
     * The Boolean wrappers, unlike boolean, stay null when the JSON omits the key, and toString
     * then prints null for them.
     */
    private Boolean showUserTagging;
    /**
     * Starts as an empty list, so when the key is absent toString prints [] instead of null.
     */
    private List<ShareMenuItem> shareMenuItems = new ArrayList<>();
    private Boolean autoEnableMediaSave;
    private String keyboardStyle;
    private String shareText;
    private String saveText;
    private String placeholderText;
    private String backButtonText;
    private Background background;

    /**
     * From here on, each field is bound to its own dotted JSON key, and a key missing from the
     * input leaves that field null.
     */
    @JsonProperty("font.button1")
    private Font fontButton1;

    @JsonProperty("font.button2")
    private Font fontButton2;

    @JsonProperty("font.label1")
    private Font fontLabel1;

    @JsonProperty("font.heading1")
    private Font fontHeading1;

    @JsonProperty("font.heading2")
    private Font fontHeading2;

    @JsonProperty("font.paragraph")
    private Font fontParagraph;

    @JsonProperty("color.text.content")
    private Color colorTextContent;

    @JsonProperty("color.text")
    private Color colorText;

    @JsonProperty("color.text.secondary")
    private Color colorTextSecondary;

    @JsonProperty("color.text.placeholder")
    private Color colorTextPlaceholder;

    @JsonProperty("color.optionsContainer")
    private Color colorOptionsContainer;

    @JsonProperty("color.accent")
    private Color colorAccent;

    @JsonProperty("color.link")
    private Color colorLink;

    @JsonProperty("color.link.secondary")
    private Color colorLinkSecondary;

    @JsonProperty("color.captionContainer")
    private Color colorCaptionContainer;

    @JsonProperty("color.shareContainer")
    private Color colorShareContainer;

    @JsonProperty("color.accent.secondary")
    private Color colorAccentSecondary;

    public PublishScreen(@JsonProperty("id") String id) {
        super(id);
    }

    /**
     * Generates a String representation of a PublishScreen.
     */
    @Override
    public String toString() {
        // Lists only this class's fields and does not call super.toString(), so the id kept by
        // Screen is not printed.
        return "PublishScreen{" +
                "name='" + name + '\'' +
                ", showUserTagging=" + showUserTagging +
                ", shareMenuItems=" + shareMenuItems +
                ", autoEnableMediaSave=" + autoEnableMediaSave +
                ", keyboardStyle='" + keyboardStyle + '\'' +
                ", shareText='" + shareText + '\'' +
                ", saveText='" + saveText + '\'' +
                ", placeholderText='" + placeholderText + '\'' +
                ", backButtonText='" + backButtonText + '\'' +
                ", background=" + background +
                ", colorAccent=" + colorAccent +
                ", colorAccentSecondary=" + colorAccentSecondary +
                ", colorCaptionContainer=" + colorCaptionContainer +
                ", colorLink=" + colorLink +
                ", colorLinkSecondary=" + colorLinkSecondary +
                ", colorOptionsContainer=" + colorOptionsContainer +
                ", colorShareContainer=" + colorShareContainer +
                ", colorTextContent=" + colorTextContent +
                ", colorText=" + colorText +
                ", colorTextPlaceholder=" + colorTextPlaceholder +
                ", colorTextSecondary=" + colorTextSecondary +
                ", fontButton1=" + fontButton1 +
                ", fontButton2=" + fontButton2 +
                ", fontLabel1=" + fontLabel1 +
                ", fontHeading1=" + fontHeading1 +
                ", fontHeading2=" + fontHeading2 +
                ", fontParagraph=" + fontParagraph +
                '}';
    }

}
