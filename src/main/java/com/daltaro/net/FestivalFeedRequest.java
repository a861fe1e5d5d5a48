package com.daltaro.net;

import android.net.Uri;

import com.daltaro.AppUtil;
import com.daltaro.model.festival.ViewedContents;

/**
 * A slice of the festival (main) feed from the template's feed URL: the time window and page
 * size fill the FROM_TIME, TO_TIME and ITEMS_PER_PAGE macros, and the sort goes as the sort and
 * order query parameters.
 */
class FestivalFeedRequest extends GetRequest<ViewedContents> {

    private final String mUrl;

    public FestivalFeedRequest(final String feedUrl, final FestivalFeedConfig config) {
        super(ViewedContents.class, true);
        // The direction is not sent; only the window and size fill macros.
        String url = new UrlParser(feedUrl)
                .fromTime(config.getFromTime())
                .toTime(config.getToTime())
                .itemsPerPage(config.getSize())
                .parse();
        // mEndpoint is added before the sort parameters, so they land on the full URL.
        if (!url.startsWith("http")) {
            url = mEndpoint + url;
        }
        // Uri.Builder encodes the values and adds the ? or & each one needs.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        // A null or empty sort term or order is left out of the query.
        if (!AppUtil.isEmpty(config.getSortTerm())) {
            builder.appendQueryParameter("sort", config.getSortTerm());
        }
        if (!AppUtil.isEmpty(config.getSortOrder())) {
            builder.appendQueryParameter("order", config.getSortOrder());
        }
        mUrl = builder.build().toString();
        // Only the path, without the sort query, becomes the request URI.
        setRequestUri(Uri.parse(mUrl).getPath());
    }

    @Override
    protected String prepareUrlString() {
        return mUrl;
    }
}
