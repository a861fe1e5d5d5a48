/*
 * Holds a loading screen's prompt text, heading1 font and text color for the login and
 * registration flow, read from "prompt", "font.heading1" and "color.text". Jackson creates it
 * through the id constructor, which passes the id on to LoginAndRegistrationScreen.
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;

@SuppressWarnings( "unused" )
public class Screen$LoginAndRegistrationScreen$LoadingScreen extends LoginAndRegistrationScreen
{
    private static final long serialVersionUID = -3312703596142158538L;

    @JsonProperty( "prompt" )
    private String prompt;

    @JsonProperty( "font.heading1" )
    private Font fontHeading1;

    @JsonProperty( "color.text" )
    private Color colorText;


    public Screen$LoginAndRegistrationScreen$LoadingScreen(@JsonProperty( "id" ) String id )
    {
        super( id );
    }

    /**
     * Returns the int from Color.getColor(), and throws NullPointerException if "color.text" was
     * missing.
     */
    public int getColorText()
    {
        return colorText.getColor();
    }

    public Font getFontHeading1()
    {
        return fontHeading1;
    }

    public String getPrompt()
    {
        return prompt;
    }

    @Override
    public String toString()
    {
        return "ModernLoadingScreen{" +
                ", prompt=" + prompt +
                ", fontHeading1=" + fontHeading1 +
                ", colorText=" + colorText +
                '}';
    }
}
