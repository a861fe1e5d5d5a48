/*
 * Holds the look and text of a landing screen in the login and registration flow: a logo, a list
 * of prompts, three fonts and six colors. Jackson builds it through the id constructor, which
 * passes the id to LoginAndRegistrationScreen, and fills each field from a literal dotted key. The
 * getters return the logo, prompts and fonts as stored, while each of the six color getters
 * returns the int from Color.getColor().
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@SuppressWarnings( "unused" )
public class Screen$LoginAndRegistrationScreen$LandingScreen extends LoginAndRegistrationScreen
{
    private static final long serialVersionUID = 9078554756256514428L;

    @JsonProperty( "logo" )
    private TemplateImage logo;

    @JsonProperty( "color.text.secondary" )
    private Color colorTextSecondary;

    @JsonProperty( "font.heading2" )
    private Font fontHeading2;

    /**
     * Has no initializer, so it stays null until Jackson sets it. getPrompts returns this same
     * list reference, not a copy.
     */
    @JsonProperty( "prompts" )
    private List<String> prompts;

    @JsonProperty( "color.text" )
    private Color colorText;

    @JsonProperty( "font.heading1" )
    private Font fontHeading1;

    @JsonProperty( "color.accent" )
    private Color colorAccent;

    @JsonProperty( "color.accent.secondary" )
    private Color colorAccentSecondary;

    @JsonProperty( "color.text.content" )
    private Color colorTextContent;

    @JsonProperty( "font.paragraph" )
    private Font fontParagraph;

    @JsonProperty( "color.link" )
    private Color colorLink;


    public Screen$LoginAndRegistrationScreen$LandingScreen(@JsonProperty( "id" ) String id )
    {
        super( id );
    }


    /**
     * Dereferences the Color without a check, so a missing "color.accent" key throws
     * NullPointerException here. The other five color getters behave the same way.
     */
    public int getColorAccent()
    {
        return colorAccent.getColor();
    }

    public int getColorAccentSecondary()
    {
        return colorAccentSecondary.getColor();
    }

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

    public int getColorTextSecondary()
    {
        return colorTextSecondary.getColor();
    }

    public Font getFontHeading1()
    {
        return fontHeading1;
    }

    public Font getFontHeading2()
    {
        return fontHeading2;
    }

    public Font getFontParagraph()
    {
        return fontParagraph;
    }

    public TemplateImage getLogo()
    {
        return logo;
    }

    public List<String> getPrompts()
    {
        return prompts;
    }


    @Override
    public String toString()
    {
        // The label is split into "LandingScreen" and "{" but prints the same as a single string.
        return "LandingScreen" +
                "{" +
                "logo=" + logo +
                ", colorTextSecondary=" + colorTextSecondary +
                ", fontHeading2=" + fontHeading2 +
                ", prompts=" + prompts +
                ", colorText=" + colorText +
                ", fontHeading1=" + fontHeading1 +
                ", colorAccent=" + colorAccent +
                ", colorAccentSecondary=" + colorAccentSecondary +
                ", colorTextContent=" + colorTextContent +
                ", fontParagraph=" + fontParagraph +
                ", colorLink=" + colorLink +
                '}';
    }
}
