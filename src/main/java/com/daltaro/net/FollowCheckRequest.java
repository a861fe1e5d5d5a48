package com.daltaro.net;

import com.android.volley.ParseError;
import com.daltaro.parsers.Parsers;

import java.util.Map;

/**
 * Whether the current user follows the given user; the reply's is_following field.
 */
class FollowCheckRequest extends GetRequest<Boolean> {

    private static final String URI = "/api/follow/is_following/";

    public FollowCheckRequest(final String userId) {
        // Read as a plain Map, so processData can pick out the one field.
        super(Map.class, true);
        setRequestUri(URI + userId);
    }

    @Override
    protected Boolean processData(final String responseAsString) throws ParseError {
        // The cast goes through Object since the declared return is Boolean while the object
        // parsed is a Map.
        final Map<String, Object> responseMap = (Map<String, Object>) (Object) super.processData(responseAsString);
        // A missing field reads as "null", which is false.
        return Parsers.parseBoolean(responseMap.get("is_following") + "");
    }
}
