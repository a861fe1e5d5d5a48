/*
 * Fetches one page of liked posts as a StreamWithMarquee and passes both of its lists through
 * AppUtil.filterValidSequences before returning it.
 */
package com.daltaro.net;

import com.android.volley.ParseError;
import com.daltaro.AppUtil;
import com.daltaro.model.StreamWithMarquee;

class LikedPostsGetRequest extends GetRequest<StreamWithMarquee> {

    private static final String URI = "/api/sequence/detail_list_by_liked/";

    LikedPostsGetRequest(int page) {
        super(StreamWithMarquee.class);
        // The page number is appended directly, so page 3 gives detail_list_by_liked/3.
        setRequestUri(URI + page);
    }

    @Override
    protected StreamWithMarquee processData(final String responseAsString) throws ParseError {
        StreamWithMarquee stream = super.processData(responseAsString);

        // The content and marquee lists are each replaced with what AppUtil.filterValidSequences
        // returns for them.
        stream.setContent(AppUtil.filterValidSequences(stream.getContent()));
        stream.setMarquee(AppUtil.filterValidSequences(stream.getMarquee()));
        return stream;
    }
}
