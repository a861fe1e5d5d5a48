/*
 * Builds the path for one page of a user's posted sequences, with the app-wide page size.
 */
package com.daltaro.net;

import com.daltaro.AppConfig;
import com.daltaro.AppUtil;

/**
 * A page of the sequences a user posted.
 */
class SequenceUserRequest extends SequenceGetRequest {

    private static final String URI = "/api/sequence/detail_list_by_user/";

    public SequenceUserRequest(final String userId, final int page) {
        super();
        // The id is URL-encoded so it stays one path segment; e.g. user 42, page 2 gives
        // /api/sequence/detail_list_by_user/42/2/ followed by the page size.
        setRequestUri(URI + AppUtil.urlEncode(userId) + "/" + page + "/" + AppConfig.SEQUENCE_PER_PAGE);
    }
}
