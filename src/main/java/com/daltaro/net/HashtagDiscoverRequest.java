/*
 * Fetches the hashtag list from the discover endpoint with an authenticated GET and no parameters.
 */
package com.daltaro.net;

import com.daltaro.model.Hashtag;

import java.util.List;

class HashtagDiscoverRequest extends GetRequest<List<Hashtag>> {

    private static final String URI = "/api/discover/hashtags";

    public HashtagDiscoverRequest() {
        super(Hashtag.class);
        setRequestUri(URI);
    }
}
