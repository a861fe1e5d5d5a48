package com.daltaro.net;

import android.net.Uri;

import com.daltaro.AppConfig;
import com.daltaro.model.Feed;

/**
 * One page of a feed stream, from the stream URL the template gives the screen, with the page
 * number and page size macros filled. A relative URL goes to the backend.
 */
class FeedRequest extends GetRequest<Feed> {

    /**
     * Full URL, query string included; prepareUrlString returns it unchanged.
     */
    private final String mUrl;

    public FeedRequest(final String streamUrl, final int page) {
        super(Feed.class, true);
        // The page number and page size macros are filled before mEndpoint is added.
        String url = new UrlParser(streamUrl)
                .pageNum(page)
                .itemsPerPage(AppConfig.SEQUENCE_PER_PAGE)
                .parse();
        // Any URL starting with "http" (https too) is kept; a relative one gets mEndpoint in
        // front.
        mUrl = url.startsWith("http") ? url : mEndpoint + url;
        // Only the path is signed.
        setRequestUri(Uri.parse(mUrl).getPath());
    }

    @Override
    protected String prepareUrlString() {
        return mUrl;
    }
}
