/*
 * Builds paged stream requests by filling a templated URL through UrlParser, then post-filters
 * what the server returns. Each static factory sets the page number and
 * AppConfig.SEQUENCE_PER_PAGE as items per page, adds a hashtag or sequence id where needed, and
 * hands the finished URL to the private constructor. The constructor keeps the full URL for
 * prepareUrlString and uses only its path as the request URI.
 */
package com.daltaro.net;

import android.net.Uri;

import com.android.volley.ParseError;
import com.daltaro.AppConfig;
import com.daltaro.AppUtil;
import com.daltaro.model.StreamWithMarquee;

/**
 * Request for fetching stream with marquee information.
 */
class StreamWithMarqueeGetRequest extends GetRequest<StreamWithMarquee> {

    /**
     * Complete URL after macro substitution, returned unchanged by prepareUrlString.
     */
    private String mUrl;

    private StreamWithMarqueeGetRequest(final String url) {
        super(StreamWithMarquee.class, true);
        mUrl = url;
        // Only the path part becomes the request URI; the host and query stay in mUrl.
        setRequestUri(Uri.parse(url).getPath());
    }

    public static StreamWithMarqueeGetRequest createHashtagStreamWithMarqueeRequest(String url,
                                                                                    int pageNum, String hashtag) {
        // Whitespace is dropped before UrlParser url-encodes the tag, so "summer fun" is sent as
        // "summerfun"; a null hashtag throws NullPointerException here.
        hashtag = hashtag.replaceAll("\\s+", ""); // Remove any whitespace.
        final String streamUrl = new UrlParser(url)
                .hashtag(hashtag)
                .pageNum(pageNum)
                .itemsPerPage(AppConfig.SEQUENCE_PER_PAGE)
                .parse();
        return new StreamWithMarqueeGetRequest(streamUrl);
    }

    public static StreamWithMarqueeGetRequest createSequenceStreamWithMarqueeRequest(String url,
                                                                                     String sequenceId,
                                                                                     int pageNum) {
        // A null sequenceId is skipped by UrlParser, and parse() then strips the leftover
        // %%SEQUENCE_ID%% macro from the URL.
        final String streamUrl = new UrlParser(url)
                .sequenceId(sequenceId)
                .pageNum(pageNum)
                .itemsPerPage(AppConfig.SEQUENCE_PER_PAGE)
                .parse();
        return new StreamWithMarqueeGetRequest(streamUrl);
    }

    public static StreamWithMarqueeGetRequest createStreamWithMarqueeRequest(String url, int pageNum) {
        // No hashtag or sequence id is set, so parse() removes any such macros left in the
        // template.
        final String streamUrl = new UrlParser(url)
                .pageNum(pageNum)
                .itemsPerPage(AppConfig.SEQUENCE_PER_PAGE)
                .parse();
        return new StreamWithMarqueeGetRequest(streamUrl);
    }

    @Override
    protected String prepareUrlString() {
        return mUrl;
    }

    /**
     * Content and marquee are both run through AppUtil.filterValidSequences after the default
     * parsing and before the object is returned.
     */
    @Override
    protected StreamWithMarquee processData(final String jsonData) throws ParseError {
        StreamWithMarquee obj = super.processData(jsonData);

        obj.setContent(AppUtil.filterValidSequences(obj.getContent()));
        obj.setMarquee(AppUtil.filterValidSequences(obj.getMarquee()));

        return obj;
    }
}
