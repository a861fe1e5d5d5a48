/*
 * Styles an email-and-password login screen: one prompt string, four fonts and five colors, all
 * read from literal dotted keys such as "color.text.placeholder". ComponentHandlerMapping links
 * the class to RegistrationLoginFragment. Jackson constructs it with the id, which goes to
 * LoginAndRegistrationScreen, and then sets the fields. The font and prompt getters return the
 * stored values, and each color getter converts its Color to an int.
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.daltaro.fragments.RegistrationLoginFragment;

@SuppressWarnings( "unused" )
@ComponentHandlerMapping( RegistrationLoginFragment.class )
public class Screen$LoginAndRegistrationScreen$LoginEmailAndPasswordScreen extends LoginAndRegistrationScreen
{
    private static final long serialVersionUID = 1423936982679497444L;

    /**
     * Each dotted key is taken whole as the property name. The incoming object must therefore use
     * names like "color.text.secondary" at its own level, not nested color and text objects.
     */
    @JsonProperty( "color.text.secondary" )
    private Color colorTextSecondary;

    @JsonProperty( "font.heading2" )
    private Font fontHeading2;

    @JsonProperty( "prompt" )
    private String prompt;

    @JsonProperty( "color.text" )
    private Color colorText;

    @JsonProperty( "font.heading1" )
    private Font fontHeading1;

    @JsonProperty( "font.label1" )
    private Font fontLabel1;

    @JsonProperty( "font.paragraph" )
    private Font fontParagraph;

    @JsonProperty( "color.text.content" )
    private Color colorTextContent;

    @JsonProperty( "color.accent.secondary" )
    private Color colorAccentSecondary;

    @JsonProperty( "color.text.placeholder" )
    private Color colorTextPlaceholder;


    public Screen$LoginAndRegistrationScreen$LoginEmailAndPasswordScreen(@JsonProperty( "id" ) String id )
    {
        super( id );
    }


    /**
     * Like the other four color getters, this dereferences its field without a check, so a missing
     * "color.accent.secondary" key throws NullPointerException.
     */
    public int getColorAccentSecondary()
    {
        return colorAccentSecondary.getColor();
    }

    public int getColorText()
    {
        return colorText.getColor();
    }

    public int getColorTextContent()
    {
        return colorTextContent.getColor();
    }

    public int getColorTextPlaceholder()
    {
        return colorTextPlaceholder.getColor();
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

    public Font getFontLabel1()
    {
        return fontLabel1;
    }

    public Font getFontParagraph()
    {
        return fontParagraph;
    }

    /**
     * Returns the raw prompt string. Unlike the color getters, a missing "prompt" key simply
     * yields null.
     */
    public String getPrompt()
    {
        return prompt;
    }

    /**
     * Quotes the prompt in the output but prints the Color and Font fields through their own
     * toString.
     */
    @Override
    public String toString()
    {
        return "LoginEmailAndPasswordScreen{" +
                "colorTextSecondary=" + colorTextSecondary +
                ", fontHeading2=" + fontHeading2 +
                ", prompt='" + prompt + '\'' +
                ", colorText=" + colorText +
                ", fontHeading1=" + fontHeading1 +
                ", fontLabel1=" + fontLabel1 +
                ", fontParagraph=" + fontParagraph +
                ", colorTextContent=" + colorTextContent +
                ", colorAccentSecondary=" + colorAccentSecondary +
                ", colorTextPlaceholder=" + colorTextPlaceholder +
                '}';
    }
}
