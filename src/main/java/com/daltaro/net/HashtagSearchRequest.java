/*
 * Builds an authenticated GET for a page of hashtags matching a search string, using encoded path
 * segments for the text, the page and the page size.
 */
package com.daltaro.net;

import android.net.Uri;

import com.daltaro.AppConfig;
import com.daltaro.model.Hashtag;
import com.sileria.util.Utils;

import java.util.List;

class HashtagSearchRequest extends GetRequest<List<Hashtag>> {

    private static final String URI = "/api/hashtag/search/";

    public HashtagSearchRequest(String searchString) {
        // Without a page, the first page, 1, is requested.
        this(searchString, 1);
    }

    public HashtagSearchRequest(String searchString, int page) {

        super(Hashtag.class);

        Uri.Builder uriBuilder = Uri.parse(URI).buildUpon();

        uriBuilder.appendPath(searchString);
        uriBuilder.appendPath(Utils.toString(page));
        // Page size reuses AppConfig.FOLLOW_PER_PAGE.
        uriBuilder.appendPath(Utils.toString(AppConfig.FOLLOW_PER_PAGE));

        setRequestUri(uriBuilder.toString());
    }
}
