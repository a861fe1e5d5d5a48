/*
 * Describes a level-up screen: a button title, an AnimatedBadge, three fonts and three colors,
 * each read by Jackson from a literal dotted key such as "font.heading3". The badge, title and
 * font getters return the stored values, while the color getters return the int produced by
 * Color.getColor(). toString prints every field, with buttonTitle unquoted.
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;

@SuppressWarnings( "unused" )
public class Screen$LevelUpScreen extends Screen
{
    static final long serialVersionUID = -8938458455176474259L;

    @JsonProperty( "button.title" )
    private String buttonTitle;

    /**
     * The only data field here without a JsonProperty annotation; getAnimatedBadge returns it as
     * stored.
     */
    private AnimatedBadge animatedBadge;

    @JsonProperty( "font.label1" )
    private Font fontLabel1;

    @JsonProperty( "font.label2" )
    private Font fontLabel2;

    @JsonProperty( "font.heading3" )
    private Font fontHeading3;

    @JsonProperty( "color.link" )
    private Color colorLink;

    @JsonProperty( "color.text" )
    private Color colorText;

    @JsonProperty( "color.text.content" )
    private Color colorTextContent;


    public Screen$LevelUpScreen(@JsonProperty("id") String id)
    {
        super(id);
    }

    public AnimatedBadge getAnimatedBadge()
    {
        return animatedBadge;
    }

    public String getButtonTitle()
    {
        return buttonTitle;
    }

    /**
     * Has no null check, so a missing "color.link" key makes this throw NullPointerException.
     * getColorText and getColorTextContent work the same way.
     */
    public int getColorLink()
    {
        return colorLink.getColor();
    }

    public int getColorText()
    {
        return colorText.getColor();
    }

    public int getColorTextContent()
    {
        return colorTextContent.getColor();
    }

    public Font getFontHeading3()
    {
        return fontHeading3;
    }

    public Font getFontLabel1()
    {
        return fontLabel1;
    }

    public Font getFontLabel2()
    {
        return fontLabel2;
    }

    @Override
    public String toString()
    {
        return "LevelUpScreen{" +
                "buttonTitle=" + buttonTitle +
                ", animatedBadge=" + animatedBadge +
                ", fontLabel1=" + fontLabel1 +
                ", fontLabel2=" + fontLabel2 +
                ", fontHeading3=" + fontHeading3 +
                ", colorLink=" + colorLink +
                ", colorText=" + colorText +
                ", colorTextContent=" + colorTextContent +
                '}';
    }
}
