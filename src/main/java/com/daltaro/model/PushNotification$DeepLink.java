package com.daltaro.model;

import android.net.Uri;

import java.util.List;

/**
 * A deep link such as scheme://content/12345: the authority names the target and the path
 * segments carry its ids.
 */
public class PushNotification$DeepLink
{
    private final Uri uri;

    public PushNotification$DeepLink(Uri uri) {
        this.uri = uri;
    }

    /**
     * A null link string gives an empty link, whose type is DEFAULT and which has no segments.
     */
    public PushNotification$DeepLink(String link) {
        this(Uri.parse(link == null ? "" : link));
    }

    public PushNotification$DeepLinkType getDeepLinkType() {
        return PushNotification$DeepLinkType.from(uri.getAuthority());
    }

    /**
     * The decoded path segments; empty when the link has no path.
     */
    public List<String> getSegments() {
        return uri.getPathSegments();
    }
}
