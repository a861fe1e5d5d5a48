package com.daltaro.net;

import com.daltaro.AppConfig;
import com.daltaro.AppUtil;

/**
 * A page of the sequences in a stream (a channel), by the stream's sequence id.
 */
class SequenceStreamRequest extends SequenceGetRequest {

    private static final String URI = "/api/sequence/detail_list_by_stream/";

    public SequenceStreamRequest(final String streamId, final int page) {
        super();
        // The path is the encoded stream id, the page, then the page size, each as its own
        // segment.
        setRequestUri(URI + AppUtil.urlEncode(streamId) + "/" + page + "/" + AppConfig.SEQUENCE_PER_PAGE);
    }
}
