package com.daltaro.net;

import android.support.v4.util.ArrayMap;

import java.util.Map;

/**
 * Follows or unfollows a hashtag, sent without whitespace and without the leading '#' as the
 * hashtag form field.
 */
class FollowHashtagRequest extends PostRequest<Object> {

    private static final String URI = "/api/hashtag/";

    private final String hashtag;

    public FollowHashtagRequest(final String hashtag, final Action action) {
        super(Object.class, true);
        // All whitespace goes first, then one leading '#', e.g. " #summer fun" becomes
        // "summerfun"; "##a" keeps one '#'.
        String tag = hashtag.replaceAll("\\s+", "");
        this.hashtag = tag.startsWith("#") ? tag.substring(1) : tag;
        // The action's name is the last path segment: /api/hashtag/follow or /api/hashtag/unfollow.
        setRequestUri(URI + action.name());
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new ArrayMap<>();
        params.put("hashtag", hashtag);
        return params;
    }

    public enum Action {
        /**
         * The names are path segments, so renaming one changes the URL.
         */
        follow,
        unfollow
    }
}
