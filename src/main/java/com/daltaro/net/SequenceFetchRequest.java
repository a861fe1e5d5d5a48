/*
 * Fetches one sequence by id, with an optional token as an extra path segment.
 */
package com.daltaro.net;

import com.daltaro.AppUtil;

class SequenceFetchRequest extends SequenceGetRequest {

    private static final String URI = "/api/sequence/fetch/";

    public SequenceFetchRequest(final String sequenceId){
        super();
        setRequestUri( URI + sequenceId );
    }

    public SequenceFetchRequest( final String pSequenceId, final String pToken ) {
        super();
        String uri = URI + pSequenceId;
        // The token is URL-encoded and appended only when non-empty, so an empty token gives the
        // same URI as the one-argument constructor.
        if (!AppUtil.isEmpty(pToken))
            uri += "/" + AppUtil.urlEncode(pToken);
        setRequestUri( uri );
    }

}
