/*
 * Holds the eight per-device notification toggles parsed from JSON and turns them into a
 * form-parameter map of "1"/"0" strings for sending back. The flags are boxed Booleans, so a key
 * missing from the JSON stays null rather than false. toChar then treats that null as enabled.
 */
package com.daltaro.model;

import android.support.v4.util.ArrayMap;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

/**
 * Model class to hold information about device specific notification preferences.
 */
public class DevicePreferences extends Entity {
    private static final long serialVersionUID = 7956925307999458376L;

    /**
     * Each JSON key here is reused verbatim as a form key in toFormParamsMap, so the parsed and
     * submitted names match.
     */
    @JsonProperty("notification_comment_post")
    private Boolean notificationCommentPost;

    @JsonProperty("notification_creator_post")
    private Boolean notificationCreatorPost;

    @JsonProperty("notification_follow_post")
    private Boolean notificationFollowPost;

    @JsonProperty("notification_like_post")
    private Boolean notificationLikes;

    @JsonProperty("notification_mention")
    private Boolean notificationMention;

    @JsonProperty("notification_new_follower")
    private Boolean notificationNewFollower;

    @JsonProperty("notification_private_message")
    private Boolean notificationPrivateMessage;

    @JsonProperty("notification_tag_post")
    private Boolean notificationTagPost;

    /*
    Unset (null) preferences count as enabled.
     */
    static char toChar(Boolean isOn) {
        char isOn_asChar = '1';
        if (isOn != null && !isOn) {
            isOn_asChar = '0';
        }
        return isOn_asChar;
    }

    public Boolean getNotificationCommentPost() {
        return notificationCommentPost;
    }

    public Boolean getNotificationCreatorPost() {
        return notificationCreatorPost;
    }

    public Boolean getNotificationFollowPost() {
        return notificationFollowPost;
    }

    public Boolean getNotificationLikes() {
        return notificationLikes;
    }

    public Boolean getNotificationMention() {
        return notificationMention;
    }

    public Boolean getNotificationNewFollower() {
        return notificationNewFollower;
    }

    public Boolean getNotificationPrivateMessage() {
        return notificationPrivateMessage;
    }

    public Boolean getNotificationTagPost() {
        return notificationTagPost;
    }

    public void setNotificationCommentPost(Boolean notificationCommentPost) {
        this.notificationCommentPost = notificationCommentPost;
    }

    public void setNotificationCreatorPost(Boolean notificationCreatorPost) {
        this.notificationCreatorPost = notificationCreatorPost;
    }

    public void setNotificationFollowPost(Boolean notificationFollowPost) {
        this.notificationFollowPost = notificationFollowPost;
    }

    public void setNotificationLikes(Boolean notificationLikes) {
        this.notificationLikes = notificationLikes;
    }

    public void setNotificationMention(Boolean notificationMention) {
        this.notificationMention = notificationMention;
    }

    public void setNotificationNewFollower(Boolean notificationNewFollower) {
        this.notificationNewFollower = notificationNewFollower;
    }

    public void setNotificationPrivateMessage(Boolean notificationPrivateMessage) {
        this.notificationPrivateMessage = notificationPrivateMessage;
    }

    public void setNotificationTagPost(Boolean notificationTagPost) {
        this.notificationTagPost = notificationTagPost;
    }

    /**
     * Always produces exactly eight entries, one per toggle, whether or not a value was set. If
     * notificationMention is FALSE and all others are null, the map has "notification_mention" =
     * "0" and the seven other keys = "1".
     */
    public Map<String, String> toFormParamsMap() {
        // Uses the support library's ArrayMap, a compact array-backed Map suited to a handful of
        // entries.
        final Map<String, String> formParams = new ArrayMap<>();

        formParams.put("notification_creator_post", String.valueOf(toChar(notificationCreatorPost)));
        formParams.put("notification_follow_post", String.valueOf(toChar(notificationFollowPost)));
        formParams.put("notification_comment_post", String.valueOf(toChar(notificationCommentPost)));
        formParams.put("notification_private_message", String.valueOf(toChar(notificationPrivateMessage)));
        formParams.put("notification_new_follower", String.valueOf(toChar(notificationNewFollower)));
        formParams.put("notification_tag_post", String.valueOf(toChar(notificationTagPost)));
        formParams.put("notification_mention", String.valueOf(toChar(notificationMention)));
        formParams.put("notification_like_post", String.valueOf(toChar(notificationLikes)));

        return formParams;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("DevicePreferences{");
        sb.append("notificationCreatorPost=").append(notificationCreatorPost);
        sb.append(", notificationFollowPost=").append(notificationFollowPost);
        sb.append(", notificationCommentPost=").append(notificationCommentPost);
        sb.append(", notificationPrivateMessage=").append(notificationPrivateMessage);
        sb.append(", notificationNewFollower=").append(notificationNewFollower);
        sb.append(", notificationTagPost=").append(notificationTagPost);
        sb.append(", notificationMention=").append(notificationMention);
        sb.append(", notificationLikes=").append(notificationLikes);
        sb.append('}');
        return sb.toString();
    }
}
