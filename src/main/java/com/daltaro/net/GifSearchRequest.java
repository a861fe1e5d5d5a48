/*
 * Builds an authenticated GET for one page of GIF search results, with the search text, page
 * number and page size as encoded path segments.
 */
package com.daltaro.net;

import android.net.Uri;

import com.daltaro.AppConfig;
import com.daltaro.model.GifImage;
import com.sileria.util.Utils;

import java.util.List;

class GifSearchRequest extends GetRequest<List<GifImage>> {

    private static final String URI = "/api/image/gif_search/";

    public GifSearchRequest(String searchString, int page) {
        super(GifImage.class);

        Uri.Builder uriBuilder = Uri.parse(URI).buildUpon();

        uriBuilder.appendPath(searchString);
        uriBuilder.appendPath(Utils.toString(page));
        // Page size reuses AppConfig.FOLLOW_PER_PAGE, so "cat" and page 1 give
        // gif_search/cat/1/<FOLLOW_PER_PAGE>.
        uriBuilder.appendPath(Utils.toString(AppConfig.FOLLOW_PER_PAGE));

        setRequestUri(uriBuilder.toString());
    }
}
