/*
 * Builds an authenticated GET for a page of backend image search results; appendPath encodes each
 * segment, so text with spaces or slashes stays one segment.
 */
package com.daltaro.net;

import android.net.Uri;

import com.daltaro.AppConfig;
import com.daltaro.AppUtil;
import com.daltaro.model.BackendImage;

import java.util.List;

class ImageSearchRequest extends GetRequest<List<BackendImage>> {

    private static final String URI = "/api/image/search/";

    public ImageSearchRequest(String searchString, int page) {
        super(BackendImage.class);

        Uri.Builder uriBuilder = Uri.parse(URI).buildUpon();

        uriBuilder.appendPath(searchString);
        uriBuilder.appendPath(AppUtil.toString(page));
        // Page size reuses AppConfig.FOLLOW_PER_PAGE.
        uriBuilder.appendPath(AppUtil.toString(AppConfig.FOLLOW_PER_PAGE));

        setRequestUri(uriBuilder.toString());
    }
}
