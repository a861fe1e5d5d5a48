/*
 * Carries the styling and content settings for a close-up view: fonts, text colors, template
 * icons, background, navigation bar appearance, a related-content label and a stream URL. Jackson
 * fills it from JSON, binding dotted keys such as font.header and color.text.content to fields.
 * Each color getter unwraps its Color into an int through getColor(). Several getters are aliases
 * that return the same value under a second name, so both names must stay in step if a field
 * changes.
 */
package com.daltaro.model.festival;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.daltaro.model.Background;
import com.daltaro.model.Color;
import com.daltaro.model.Component;
import com.daltaro.model.Font;
import com.daltaro.model.Scaffold;
import com.daltaro.model.TemplateImage;

public class CloseUpViewComponent extends Component {

    private static final long serialVersionUID = -3585339074997619090L;

    /**
     * Has no JsonProperty, so it binds under its own name, as navigationBarAppearance does.
     */
    private Background background;

    @JsonProperty("font.content") private Font captionFont;

    @JsonProperty("color.text.content") private Color captionTextColor;

    @JsonProperty("font.header") private Font headerFont;

    @JsonProperty("more_icon") private TemplateImage moreIcon;

    private Scaffold.NavigationBarAppearance navigationBarAppearance;

    @JsonProperty("font.secondary") private Font postTimeFont;

    @JsonProperty("font.subcontent") private Font relatedContentFont;

    /**
     * Package-private and bound to the key related_text.
     */
    @JsonProperty("related_text") String relatedContentText;

    @JsonProperty("color.text.subcontent") private Color relatedContentTextColor;

    @JsonProperty("share_icon") private TemplateImage shareIcon;

    /**
     * Bound to the camel-case key streamURL, unlike the dotted or snake-case keys used elsewhere.
     */
    @JsonProperty("streamURL") String streamUrl;

    @JsonProperty("color.text.secondary") private Color timeStampColor;

    @JsonProperty("upvote_icon_unselected") private TemplateImage upvoteIcon;

    @JsonProperty("upvote_icon_selected") private TemplateImage upvotedIcon;

    @JsonProperty("color.text.header") private Color userNameColor;

    /**
     * Static accessor that returns the serialization id constant and reads no instance state.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * Alias for getUserNameColor, so it returns the same color.text.header value.
     */
    public int getAuthorNameColor() {
        return getUserNameColor();
    }

    public Background getBackground() {
        return background;
    }

    public Font getCaptionFont() {
        return captionFont;
    }

    /**
     * Like the other color getters, this throws NullPointerException when its color key was
     * missing from the input.
     */
    public int getCaptionTextColor() {
        return captionTextColor.getColor();
    }

    public Font getHeaderFont() {
        return headerFont;
    }

    public TemplateImage getMoreIcon() {
        return moreIcon;
    }

    public Scaffold.NavigationBarAppearance getNavigationBarAppearance() {
        return navigationBarAppearance;
    }

    /**
     * Alias for getMoreIcon, so it returns the more_icon image.
     */
    public TemplateImage getOverflowIcon() {
        return getMoreIcon();
    }

    /**
     * Alias for getTimeStampColor, so it returns the color.text.secondary value.
     */
    public int getPostTimeColor() {
        return getTimeStampColor();
    }

    public Font getPostTimeFont() {
        return postTimeFont;
    }

    public Font getRelatedContentFont() {
        return relatedContentFont;
    }

    public String getRelatedContentText() {
        return relatedContentText;
    }

    public int getRelatedContentTextColor() {
        return relatedContentTextColor.getColor();
    }

    public TemplateImage getShareIcon() {
        return shareIcon;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public int getTimeStampColor() {
        return timeStampColor.getColor();
    }

    public TemplateImage getUpvoteIcon() {
        return upvoteIcon;
    }

    public TemplateImage getUpvotedIcon() {
        return upvotedIcon;
    }

    public int getUserNameColor() {
        return userNameColor.getColor();
    }

    @Override
    public String toString() {
        // Prints relatedContentText under the label relatedContentHeaderText, which matters when
        // matching log lines to fields.
        return "CloseUpViewComponent{" +
                "background=" + background +
                ", captionFont=" + captionFont +
                ", captionTextColor=" + captionTextColor +
                ", headerFont=" + headerFont +
                ", moreIcon=" + moreIcon +
                ", navigationBarAppearance=" + navigationBarAppearance +
                ", postTimeFont=" + postTimeFont +
                ", relatedContentFont=" + relatedContentFont +
                ", relatedContentTextColor=" + relatedContentTextColor +
                ", relatedContentHeaderText='" + relatedContentText + '\'' +
                ", shareIcon=" + shareIcon +
                ", streamUrl='" + streamUrl + '\'' +
                ", timeStampColor=" + timeStampColor +
                ", upvoteIcon=" + upvoteIcon +
                ", upvotedIcon=" + upvotedIcon +
                ", userNameColor=" + userNameColor +
                '}';
    }
}
