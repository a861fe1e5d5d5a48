package com.daltaro.net;

import android.net.Uri;

import com.daltaro.AppConfig;

/**
 * A page of a stream named by the template (e.g. the first-time content's sequence URL), with the
 * page number and page size macros filled. A relative URL goes to the backend; sequences without
 * a category or stream content type are dropped as in every sequence list.
 */
class SequenceCustomStreamRequest extends SequenceGetRequest {

    private final String mUrl;

    public SequenceCustomStreamRequest(final String streamUrl, final int page) {
        super();
        String url = new UrlParser(streamUrl)
                .pageNum(page)
                .itemsPerPage(AppConfig.SEQUENCE_PER_PAGE)
                .parse();
        // A URL starting with "http" stays; a relative one gets mEndpoint in front.
        mUrl = url.startsWith("http") ? url : mEndpoint + url;
        // Only the path is the request URI; the filled query stays in mUrl for sending.
        setRequestUri(Uri.parse(mUrl).getPath());
    }

    @Override
    protected String prepareUrlString() {
        return mUrl;
    }
}
