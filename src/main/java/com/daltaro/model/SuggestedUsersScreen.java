package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.daltaro.fragments.SuggestedUsersFragment;

/**
 * This class represents an Suggested Users entity inside the login and registration flow.
 */
@ComponentHandlerMapping(SuggestedUsersFragment.class)
public class SuggestedUsersScreen extends LoginAndRegistrationScreen {

    /**
     * Changing this makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 6892115492178535514L;

    /**
     * This field has no JsonProperty, so it binds to the JSON key "prompt" only if Jackson's
     * visibility or naming settings allow private fields.
     */
    private String prompt;

    @JsonProperty("color.text")
    private Color promptColor;
    /**
     * Note that the JSON key is "font.header", not "font.heading1"; the latter feeds creatorFont.
     */
    @JsonProperty("font.header")
    private Font promptFont;

    @JsonProperty("font.heading1")
    private Font creatorFont;
    @JsonProperty("color.text.secondary")
    private Color creatorColor;

    @JsonProperty("font.label1")
    private Font userNameFont;
    /**
     * Left null when the key is absent, which makes getUserNameColor throw.
     */
    @JsonProperty("color.text.label1")
    private Color userNameColor;

    @JsonProperty("font.label2")
    private Font userCaptionFont;
    @JsonProperty("color.text.label2")
    private Color userCaptionColor;

    @JsonProperty("color.link")
    private Color followButtonColor;

    @JsonProperty("color.accent")
    private Color followCellBorderColor;

    /**
     * Returned as is; it may be null if "background.detail" is missing.
     */
    @JsonProperty("background.detail")
    private Background followCellBackground;

    /**
     * The "id" is required by the Jackson creator and passed on to Screen.
     */
    public SuggestedUsersScreen(@JsonProperty("id") String id) {
        super(id);
    }

    /**
     * @return the background for this screen's follow cell.
     */
    public Background getFollowCellBackground() {
        return followCellBackground;
    }

    /**
     * @return the color for this screen's follow cell border.
     */
    public int getFollowCellBorderColor() {
        // Throws NullPointerException when "color.accent" was not in the JSON.
        return followCellBorderColor.getColor();
    }

    /**
     * @return the button color for this screen's follow button.
     */
    public int getFollowButtonColor() {
        return followButtonColor.getColor();
    }

    /**
     * @return the color for this screen's creator text.
     */
    public int getCreatorColor() {
        return creatorColor.getColor();
    }

    /**
     * @return the font for this screen's creator text.
     */
    public Font getCreatorFont() {
        return creatorFont;
    }

    /**
     * @return the color for this screen's user caption.
     */
    public int getUserCaptionColor() {
        return userCaptionColor.getColor();
    }

    /**
     * @return the font for this screen's user caption.
     */
    public Font getUserCaptionFont() {
        return userCaptionFont;
    }

    /**
     * @return the color for this screen's user name.
     */
    public int getUserNameColor() {
        return userNameColor.getColor();
    }

    /**
     * @return the font for this screen's user name.
     */
    public Font getUserNameFont() {
        return userNameFont;
    }

    /**
     * @return the color for this screen's prompt.
     */
    public int getPromptColor() {
        return promptColor.getColor();
    }

    /**
     * @return the font for this screen's prompt.
     */
    public Font getPromptFont() {
        return promptFont;
    }

    /**
     * @return this screen's prompt.
     */
    public String getPrompt() {
        return prompt;
    }
}
