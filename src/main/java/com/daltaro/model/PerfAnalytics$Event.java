/*
 * Lists the performance events that can be timed. Each event holds a type string, a default
 * sub-type, and text describing when timing starts and when it ends. Several constants share one
 * type: the three signup constants all use "signup", and the six video constants are split between
 * "video_start" and "video_auto_start". PerfAnalytics groups tracked entries by that type, so
 * sibling constants compete for one timing slot.
 */
package com.daltaro.model;

public enum PerfAnalytics$Event
{
    APP_START("app_start", "", "App Launch", "Landing page presented"),
    SHOW_REGISTRATION("show_registration", "", "App Launch", "Registration presented"),
    SIGNUP_EMAIL("signup", "email", "Registration presented", "Registration complete"),
    SIGNUP_FACEBOOK("signup", "facebook", "Registration presented", "Registration complete"),
    SIGNUP_TWITTER("signup", "twitter", "Registration presented", "Registration complete"),
    LOGIN_EMAIL("login", "email", "Login method selected", "Landing page presented"),
    LOGIN_FACEBOOK("login", "facebook", "Login method selected", "Landing page presented"),
    LOGIN_TWITTER("login", "twitter", "Login method selected", "Landing page presented"),
    STREAM_LOAD("stream_load", "stream_id", "User selects a page", "Stream content is rendered"),
    VIDEO_START_VIDEO("video_start", "video", "Stream cell selected from stream", "Video/GIF begins playing in content view"),
    VIDEO_START_GIF("video_start", "gif", "Stream cell selected from stream", "Video/GIF begins playing in content view"),
    VIDEO_START_POLL("video_start", "poll", "Stream cell selected from stream", "Video/GIF begins playing in content view"),
    VIDEO_AUTO_START_VIDEO("video_auto_start", "video", "Video/GIF asset loaded", "Asset begins playing in stream"),
    VIDEO_AUTO_START_GIF("video_auto_start", "gif", "Video/GIF asset loaded", "Asset begins playing in stream"),
    VIDEO_AUTO_START_POLL("video_auto_start", "poll", "Video/GIF asset loaded", "Asset begins playing in stream"),
    CONTENT_VIEW_LOAD("content_view_load", "", "Stream cell selected from stream", "All related requests finished"),
    STREAM_REFRESH("stream_refresh", "stream_id", "User refreshes the page", "Stream content is rendered"),
    SHOW_SPLASH("show_splash", "", "App Launch", "Transition from splash screen to next screen");

    /**
     * Not unique per constant; PerfAnalytics compares it with equals to find every tracked entry
     * in the same group.
     */
    String type;
    /**
     * Default sub-type copied into a key built from the event alone. An empty value here lets the
     * sub-type passed when tracking ends be used instead.
     */
    String subType;
    String startDesc;
    String endDesc;

    private PerfAnalytics$Event(String type, String subType, String startDesc, String endDesc) {
        this.type = type;
        this.subType = subType;
        this.startDesc = startDesc;
        this.endDesc = endDesc;
    }

    public String getType() {
        return this.type;
    }

    @Override
    public String toString() {
        return "Event{type=\'" + this.type + '\'' + ", subType=\'" + this.subType + '\'' + ", startDesc=\'" + this.startDesc + '\'' + ", endDesc=\'" + this.endDesc + '\'' + '}';
    }
}
