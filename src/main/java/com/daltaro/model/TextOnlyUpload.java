package com.daltaro.model;

import java.util.Locale;

/**
 * A text post to be created: the text, and either a background colour or the local path of a
 * background image.
 */
public class TextOnlyUpload
        extends Entity
{
    private static final long serialVersionUID = -6060475432451018453L;

    private String name;
    private String description;
    private String content;
    private String backgroundColor;
    private String backgroundImage;

    /**
     * The colour as six hex digits without '#' (alpha dropped), the form colours take in the API;
     * null when no colour was set.
     */
    public String getBackgroundColor()
    {
        return backgroundColor;
    }

    public String getBackgroundImage()
    {
        return backgroundImage;
    }

    public String getContent()
    {
        return content;
    }

    public String getDescription()
    {
        return description;
    }

    public String getName()
    {
        return name;
    }

    /**
     * A null colour clears it.
     */
    public void setBackgroundColor(Integer color)
    {
        // %06x keeps leading zeros, and Locale.US keeps the digits ASCII. For example, 0x80FF8800
        // gives "ff8800" and 0xFF0000FF gives "0000ff".
        this.backgroundColor = color == null ? null : String.format(Locale.US, "%06x", color & 0xFFFFFF);
    }

    public void setBackgroundImage(String backgroundImage)
    {
        this.backgroundImage = backgroundImage;
    }

    public void setContent(String content)
    {
        this.content = content;
    }
}
