/*
 * Supplies the three template images used by the inbox, read from snake_case keys such as
 * "empty_inbox_icon". ComponentHandlerMapping links the class to InboxFragment. Jackson builds it
 * through the id constructor, and each getter returns the stored TemplateImage, or null for any
 * key the JSON lacked.
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.daltaro.fragments.InboxFragment;

@ComponentHandlerMapping( InboxFragment.class )
public class Screen$InboxScreen extends Screen
{

    /**
     * Declared package-private rather than private; Java serialization still recognizes it because
     * only static, final and long are required.
     */
    static final long serialVersionUID = 7269337710230512309L;

    @JsonProperty( "empty_inbox_icon" )
    private TemplateImage emptyInboxIcon;

    @JsonProperty( "compose_message_icon" )
    private TemplateImage composeMessageIcon;

    @JsonProperty( "search_small_icon" )
    private TemplateImage searchSmallIcon;

    public Screen$InboxScreen(@JsonProperty( "id" ) String id )
    {
        super( id );
    }

    public TemplateImage getComposeMessageIcon()
    {
        return composeMessageIcon;
    }

    public TemplateImage getEmptyInboxIcon()
    {
        return emptyInboxIcon;
    }

    public TemplateImage getSearchSmallIcon()
    {
        return searchSmallIcon;
    }

    @Override
    public String toString()
    {
        return "InboxScreen{" +
                "emptyInboxIcon=" + emptyInboxIcon +
                ", composeMessageIcon=" + composeMessageIcon +
                ", searchSmallIcon=" + searchSmallIcon +
                '}';
    }
}
