/*
 * Maps the authority part of a deep-link URI to a link type, falling back to DEFAULT when no
 * constant matches.
 */
package com.daltaro.model;

public enum PushNotification$DeepLinkType
{
    INBOX("inbox"),
    PROFILE("profile"),
    COMMENT("comment"),
    CONTENT("content"),
    STREAM("stream"),
    HASHTAG("hashtag"),
    DISCOVER("discover"),
    CREATEPOLL("createPoll"),
    CREATEMEDIA("createMedia"),
    CREATETEXT("createText"),
    CREATEREMIX("createRemix"),
    WEBBROWSER("webBrowser"),
    WEBCONTENT("webContent"),
    SETTINGS("settings"),
    COMPOSE("compose"),
    LOGIN("login"),
    ADDCOMMENT("addComment"),
    EDITPROFILE("editProfile"),
    PASSWORDRESET("passwordReset"),
    PASSWORDRESETTOKEN("passwordResetToken"),
    NOTIFICATION("notification"),
    DEFAULT("unknown");
    /**
     * Authority string this type is matched against.
     */
    private final String mUriAuthority;

    private PushNotification$DeepLinkType(String uriAuthority) {
        this.mUriAuthority = uriAuthority;
    }

    /**
     * Scans constants in declaration order and compares case-insensitively, so "CREATEPOLL" yields
     * CREATEPOLL. A null or unmatched authority returns DEFAULT, as does "unknown" itself.
     */
    static PushNotification$DeepLinkType from(String authority) {
        PushNotification$DeepLinkType[] types = values();
        int length = types.length;

        for(int index = 0; index < length; ++index) {
            PushNotification$DeepLinkType type = types[index];
            if(type.mUriAuthority.equalsIgnoreCase(authority)) {
                return type;
            }
        }

        return DEFAULT;
    }
}
