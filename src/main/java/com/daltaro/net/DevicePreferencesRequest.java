package com.daltaro.net;

/**
 * The device's push notification preferences, read and written at one path.
 */
public final class DevicePreferencesRequest {

    /**
     * Shared by the GET and POST requests.
     */
    static final String URI = "/api/device/preferences";

    private DevicePreferencesRequest() {
    }

    /**
     * The kinds of push notification a user can switch on or off.
     */
    public enum Type {
        /**
         * Lower case with underscores; name() gives each exactly as written.
         */
        notification_creator_post,
        notification_comment_post,
        notification_follow_post,
        notification_private_message,
        notification_new_follower,
        notification_tag_post,
        notification_mention,
        notification_likes
    }
}
