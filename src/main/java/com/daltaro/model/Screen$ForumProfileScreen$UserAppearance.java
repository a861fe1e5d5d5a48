/*
 * Holds the text colors and fonts for a regular user's forum profile, filled by Jackson from
 * literal dotted keys such as "font.label2". It mirrors CreatorAppearance, but uses content and
 * secondary colors and heading2 and label2 fonts in place of heading1. Fonts are returned as the
 * stored objects, and the four color getters return the int from Color.getColor().
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Screen$ForumProfileScreen$UserAppearance extends Component
{
    private static final long serialVersionUID = 5104062949786730428L;

    @JsonProperty("color.text.header")
    private Color textHeader;

    @JsonProperty("color.text.content")
    private Color textContent;

    @JsonProperty("color.text.secondary")
    private Color textSecondary;

    @JsonProperty("color.text.paragraph")
    private Color textParagraph;

    @JsonProperty("font.header")
    private Font header;

    @JsonProperty("font.heading2")
    private Font heading2;

    @JsonProperty("font.label2")
    private Font label2;

    @JsonProperty("font.paragraph")
    private Font paragraph;

    public Font getHeader()
    {
        return header;
    }

    public Font getHeading2()
    {
        return heading2;
    }

    public Font getLabel2()
    {
        return label2;
    }

    public Font getParagraph()
    {
        return paragraph;
    }

    /**
     * Like every color getter here, this reads the field directly. If the "color.text.content" key
     * was missing, the field is null and the call throws NullPointerException.
     */
    public int getTextContent()
    {
        return textContent.getColor();
    }

    public int getTextHeader()
    {
        return textHeader.getColor();
    }

    public int getTextParagraph()
    {
        return textParagraph.getColor();
    }

    public int getTextSecondary()
    {
        return textSecondary.getColor();
    }



    @Override public String toString()
    {
        return "UserAppearance{" +
                "textHeader=" + textHeader +
                ", textContent=" + textContent +
                ", textSecondary=" + textSecondary +
                ", textParagraph=" + textParagraph +
                ", header=" + header +
                ", heading2=" + heading2 +
                ", label2=" + label2 +
                ", paragraph=" + paragraph +
                '}';
    }
}
