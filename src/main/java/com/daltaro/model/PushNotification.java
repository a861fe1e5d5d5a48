/*
 * Builds a push notification model from an Android Bundle of string extras. The KEY constants name
 * the same bundle keys that fromBundle reads. Instances can only be made through fromBundle, and
 * afterward only the subject can be changed. The deeplink string is wrapped in a
 * PushNotification$DeepLink.
 */
package com.daltaro.model;

import android.os.Bundle;

public class PushNotification
{
    public static final String KEY_BADGE_COUNT = "badge_count";
    public static final String KEY_BODY = "body";
    public static final String KEY_DEEPLINK = "deeplink";
    public static final String KEY_MEDIA_PREVIEW = "media_preview_image_path";
    public static final String KEY_NOTIFICATION_ID = "notification_id";
    public static final String KEY_SUBJECT = "subject";
    public static final String KEY_USER_PROFILE = "creator_profile_image_path";
    private String body;
    private PushNotification$DeepLink deepLink;
    private String mBadgeCount;
    private String mediaPreviewUrl;
    private String notificationId;
    private String subject;
    private String userProfileUrl;

    private PushNotification() {
    }

    /**
     * Returns null for a null or empty bundle. Otherwise it returns an instance even when none of
     * the expected keys is present.
     */
    public static PushNotification fromBundle(Bundle bundle) {
        PushNotification notification = null;
        if(bundle != null && !bundle.isEmpty()) {
            notification = new PushNotification();
            // Subject and body are read without a presence check, so a missing key leaves them
            // null.
            notification.subject = bundle.getString("subject");
            notification.body = bundle.getString("body");
            if(bundle.containsKey("notification_id")) {
                notification.notificationId = bundle.getString("notification_id");
            }

            // The link object is created only when the key exists, so getDeepLink returns null for
            // notifications without one.
            if(bundle.containsKey("deeplink")) {
                notification.deepLink = new PushNotification$DeepLink(bundle.getString("deeplink"));
            }

            if(bundle.containsKey("creator_profile_image_path")) {
                notification.userProfileUrl = bundle.getString("creator_profile_image_path");
            }

            if(bundle.containsKey("media_preview_image_path")) {
                notification.mediaPreviewUrl = bundle.getString("media_preview_image_path");
            }

            // Kept as the raw string; no numeric parsing is done.
            if(bundle.containsKey("badge_count")) {
                notification.mBadgeCount = bundle.getString("badge_count");
            }
        }

        return notification;
    }

    public String getBadgeCount() {
        return this.mBadgeCount;
    }

    public String getBody() {
        return this.body;
    }

    public PushNotification$DeepLink getDeepLink() {
        return this.deepLink;
    }

    public String getMediaPreviewUrl() {
        return this.mediaPreviewUrl;
    }

    public String getNotificationId() {
        return this.notificationId;
    }

    public String getSubject() {
        return this.subject;
    }

    public String getUserProfileUrl() {
        return this.userProfileUrl;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
