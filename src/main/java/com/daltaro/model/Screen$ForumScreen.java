/*
 * Models a forum screen that bundles its child screens (composer, chat feed, stage, camera,
 * library and the image, GIF and video creation flows) with network sources, a background and VIP
 * title styling. Jackson creates it through the id constructor and fills the fields from JSON.
 * Only some members have getters; the camera, library and create-flow screens, along with name and
 * title, are read only by toString. The color getters turn the stored Color into an int via
 * getColor().
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.daltaro.model.festival.NetworkResources;

public class Screen$ForumScreen extends Screen
{
    private static final long serialVersionUID = -500327757267080363L;

    private String name;

    private String title;

    /**
     * ComposerScreen and ChatFeedScreen are classes nested in Screen. The other child screen types
     * are top-level classes whose names contain $.
     */
    private Screen.ComposerScreen composer;
    private Screen.ChatFeedScreen chatFeed;
    private StageScreen stage;
    private Screen$ImageCameraScreen imageCameraScreen;
    private Screen$ImageCreateFlowScreen imageCreateFlow;
    private Screen$ImageVideoLibraryScreen imageVideoLibrary;
    private Screen$GifCreateFlowScreen gifCreateFlow;
    private Screen$VideoCreateFlowScreen videoCreateFlow;
    private NetworkLayerSource networkLayerSource;
    private Screen$VideoCameraScreen videoCameraScreen;
    private NetworkResources networkResources;
    private Background background;

    @JsonProperty ( "color.title.vip" )
    private Color colorTitleVip;

    @JsonProperty ( "color.subtitle.vip" )
    private Color colorSubtitleVip;

    @JsonProperty ( "font.title.vip" )
    private Font fontTitleVip;

    @JsonProperty ( "font.subtitle.vip" )
    private Font fontSubtitleVip;

    /**
     * Mapped from "title.text" and exposed as getVipTitle, separately from the plain title field.
     */
    @JsonProperty ( "title.text" )
    private String vipTitle;

    @JsonProperty ( "numberOfUsers.text" )
    private String numberOfUsersText;

    private TemplateImage closeIcon;

    public Screen$ForumScreen(@JsonProperty( "id" ) String id )
    {
        super( id );
    }

    @Override
    public Background getBackground()
    {
        return background;
    }

    public Screen.ChatFeedScreen getChatFeed()
    {
        return chatFeed;
    }

    public TemplateImage getCloseIcon()
    {
        return closeIcon;
    }

    /**
     * Throws NullPointerException when "color.subtitle.vip" was missing, because the Color field
     * is dereferenced without a check. getColorTitleVip behaves the same way.
     */
    public int getColorSubtitleVip()
    {
        return colorSubtitleVip.getColor();
    }

    public int getColorTitleVip()
    {
        return colorTitleVip.getColor();
    }

    public Screen.ComposerScreen getComposer()
    {
        return composer;
    }

    public Font getFontSubtitleVip()
    {
        return fontSubtitleVip;
    }

    public Font getFontTitleVip()
    {
        return fontTitleVip;
    }

    public NetworkLayerSource getNetworkLayerSource()
    {
        return networkLayerSource;
    }

    public NetworkResources getNetworkResources()
    {
        return networkResources;
    }

    public String getNumberOfUsersText()
    {
        return numberOfUsersText;
    }

    /**
     * The getter name differs from the field name: the stage child is returned by getStageScreen.
     */
    public StageScreen getStageScreen()
    {
        return stage;
    }

    public String getVipTitle()
    {
        return vipTitle;
    }

    /**
     * Prints every field, including those without getters, so it is the only member of this class
     * that reads the camera, library and create-flow children and the name and title.
     */
    @Override
    public String toString()
    {
        return "ForumScreen{" +
                "name='" + name + '\'' +
                ", title='" + title + '\'' +
                ", composer=" + composer +
                ", chatFeed=" + chatFeed +
                ", stage=" + stage +
                ", imageCameraScreen=" + imageCameraScreen +
                ", imageCreateFlow=" + imageCreateFlow +
                ", imageVideoLibrary=" + imageVideoLibrary +
                ", gifCreateFlow=" + gifCreateFlow +
                ", videoCreateFlow=" + videoCreateFlow +
                ", networkLayerSource=" + networkLayerSource +
                ", videoCameraScreen=" + videoCameraScreen +
                ", networkResources=" + networkResources +
                ", background=" + background +
                ", colorTitleVip=" + colorTitleVip +
                ", colorSubtitleVip=" + colorSubtitleVip +
                ", fontTitleVip=" + fontTitleVip +
                ", fontSubtitleVip=" + fontSubtitleVip +
                ", vipTitle='" + vipTitle + '\'' +
                ", numberOfUsersText='" + numberOfUsersText + '\'' +
                ", closeIcon=" + closeIcon +
                '}';
    }
}
