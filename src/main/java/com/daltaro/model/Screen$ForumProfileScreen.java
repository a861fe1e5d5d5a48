/*
 * Describes a forum profile screen: a background, a related-content context string, a stream URL
 * and two appearance blocks. ComponentHandlerMapping on the appearance fields pairs
 * creatorAppearance with ForumCreatorProfileView and userAppearance with ForumUserProfileView.
 * Jackson creates the object through the id constructor and fills the remaining fields from the
 * JSON; the getters return them unchanged.
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.daltaro.views.ForumCreatorProfileView;
import com.daltaro.views.ForumUserProfileView;

@SuppressWarnings ( "unused" )
public class Screen$ForumProfileScreen extends Screen
{
    private static final long serialVersionUID = 1458605503335338171L;

    private Background background;

    @ComponentHandlerMapping ( ForumCreatorProfileView.class )
    private Screen$ForumProfileScreen$CreatorAppearance creatorAppearance;

    // Read from the literal key "related.content.context"; Jackson treats the dotted name as one
    // key and does not split it into nested objects.
    @JsonProperty ( "related.content.context" )
    private String relatedContentContext;

    // Mapped from "streamURL", whose casing differs from the Java field name.
    @JsonProperty ( "streamURL" )
    private String streamUrl;

    @ComponentHandlerMapping ( ForumUserProfileView.class )
    private Screen$ForumProfileScreen$UserAppearance userAppearance;



    public Screen$ForumProfileScreen(@JsonProperty( "id" ) String id )
    {
        super( id );
    }

    @Override
    public Background getBackground()
    {
        return background;
    }

    public Screen$ForumProfileScreen$CreatorAppearance getCreatorAppearance()
    {
        return creatorAppearance;
    }

    public String getRelatedContentContext()
    {
        return relatedContentContext;
    }

    public String getStreamUrl()
    {
        return streamUrl;
    }

    public Screen$ForumProfileScreen$UserAppearance getUserAppearance()
    {
        return userAppearance;
    }



    @Override public String toString()
    {
        return "ForumProfileScreen{" +
                "background=" + background +
                ", relatedContentContext='" + relatedContentContext + '\'' +
                ", streamUrl='" + streamUrl + '\'' +
                ", userAppearance=" + userAppearance +
                ", creatorAppearance=" + creatorAppearance +
                '}';
    }
}
