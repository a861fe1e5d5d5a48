/*
 * Carries the text and styling for a media library screen. This covers image and video titles,
 * prompts and a call to action for the denied and undetermined access states, and a font and color
 * for the not-authorized state. There are no getters, and @SuppressWarnings("unused") silences the
 * warnings for fields that only toString reads.
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;

@SuppressWarnings ( "unused" )
public class Screen$ImageVideoLibraryScreen extends Screen
{
    private static final long serialVersionUID = 6988881126737710214L;

    // The access texts come in two sets, denied and undetermined, each stored as a plain String.
    // The not-authorized fields add Font and Color styling.
    private String accessDeniedPrompt;
    private String imageTitle;
    private String videoTitle;
    private Font notAuthorizedCallToActionFont;
    private String accessUndeterminedCallToAction;
    private Color notAuthorizedTextColor;
    private Font notAuthorizedPromptFont;
    private String name;
    private String accessUndeterminedPrompt;

    public Screen$ImageVideoLibraryScreen(@JsonProperty( "id" ) String id )
    {
        super( id );
    }

    @Override
    public String toString()
    {
        return "ImageVideoLibraryScreen{" +
                "accessDeniedPrompt='" + accessDeniedPrompt + '\'' +
                ", imageTitle='" + imageTitle + '\'' +
                ", videoTitle='" + videoTitle + '\'' +
                ", notAuthorizedCallToActionFont=" + notAuthorizedCallToActionFont +
                ", accessUndeterminedCallToAction='" + accessUndeterminedCallToAction + '\'' +
                ", notAuthorizedTextColor=" + notAuthorizedTextColor +
                ", notAuthorizedPromptFont=" + notAuthorizedPromptFont +
                ", name='" + name + '\'' +
                ", accessUndeterminedPrompt='" + accessUndeterminedPrompt + '\'' +
                '}';
    }
}
