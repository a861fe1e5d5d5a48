/*
 * Asks the server whether a hashtag is subscribed to and returns the is_subscribed_to field of the
 * map-shaped response as a Boolean.
 */
package com.daltaro.net;

import com.android.volley.ParseError;
import com.daltaro.AppUtil;
import com.daltaro.parsers.Parsers;

import java.util.Map;

class HashtagCheckRequest extends GetRequest<Boolean> {

    private static final String URI = "/api/hashtag/is_subscribed_to/";

    public HashtagCheckRequest(String hashtag) {
        super(Map.class);

        //remove whitespace from the hashtag
        hashtag = hashtag.replaceAll("\\s+", "");
        // The hashtag is URL-encoded after its whitespace is stripped, so "summer fun" is
        // requested as is_subscribed_to/summerfun.
        setRequestUri(URI + AppUtil.urlEncode(hashtag));
    }

    @Override
    protected Boolean processData(final String responseAsString) throws ParseError {

        final Map<String, String> responseMap = (Map<String, String>) (Object) super.processData(responseAsString);
        // A missing field becomes the string "null" before parsing.
        return Parsers.parseBoolean(responseMap.get("is_subscribed_to") + "");
    }
}
