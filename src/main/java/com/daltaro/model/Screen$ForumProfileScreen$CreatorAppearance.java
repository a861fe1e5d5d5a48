/*
 * Holds the header, heading1 and paragraph text styling for a creator's forum profile, read by
 * Jackson from dotted keys such as "color.text.header". Each key is taken whole as a property
 * name, not as a nested path. Fonts are returned as the stored objects, while each color getter
 * unwraps its Color into an int through getColor().
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Screen$ForumProfileScreen$CreatorAppearance extends Component
{
    private static final long serialVersionUID = 3054058715557733379L;

    @JsonProperty("color.text.header")
    private Color textHeader;

    @JsonProperty("color.text.heading1")
    private Color textHeading1;

    @JsonProperty("color.text.paragraph")
    private Color textParagraph;

    @JsonProperty("font.header")
    private Font header;

    @JsonProperty("font.heading1")
    private Font heading1;

    @JsonProperty("font.paragraph")
    private Font paragraph;



    public Font getHeader()
    {
        return header;
    }

    public Font getHeading1()
    {
        return heading1;
    }

    public Font getParagraph()
    {
        return paragraph;
    }

    /**
     * Dereferences textHeader without a check, so this throws NullPointerException when
     * "color.text.header" was absent from the parsed data. The other two color getters behave the
     * same way.
     */
    public int getTextHeader()
    {
        return textHeader.getColor();
    }

    public int getTextHeading1()
    {
        return textHeading1.getColor();
    }

    public int getTextParagraph()
    {
        return textParagraph.getColor();
    }



    @Override public String toString()
    {
        return "CreatorAppearance{" +
                "textHeader=" + textHeader +
                ", textHeading1=" + textHeading1 +
                ", textParagraph=" + textParagraph +
                ", header=" + header +
                ", heading1=" + heading1 +
                ", paragraph=" + paragraph +
                '}';
    }
}
