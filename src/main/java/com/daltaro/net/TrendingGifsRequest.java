/*
 * Fetches a page of trending GIFs. It uses Uri.Builder to append itemsFrom and
 * AppConfig.FOLLOW_PER_PAGE as two path segments after the fixed base path.
 */
package com.daltaro.net;

import android.net.Uri;

import com.daltaro.AppConfig;
import com.daltaro.model.GifImage;
import com.sileria.util.Utils;

import java.util.List;

/**
 * Request to get trending gifs from server.
 */
class TrendingGifsRequest extends GetRequest<List<GifImage>> {

    private static final String URI = "/api/image/trending_gifs/";

    public TrendingGifsRequest(int itemsFrom) {
        super(GifImage.class, true);

        final Uri.Builder builder = Uri.parse(URI).buildUpon();
        builder.appendPath(Utils.toString(Integer.valueOf(itemsFrom)));
        builder.appendPath(Utils.toString(Integer.valueOf(AppConfig.FOLLOW_PER_PAGE)));

        setRequestUri(builder.toString());
    }

}
