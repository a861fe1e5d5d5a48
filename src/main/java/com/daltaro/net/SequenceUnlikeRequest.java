/*
 * Unlikes a sequence by posting its id as the sequence_id field to the unlike endpoint, with an
 * Object response type.
 */
package com.daltaro.net;

import android.support.v4.util.ArrayMap;

import java.util.Map;

public class SequenceUnlikeRequest extends PostRequest<Object> {

    private static final String URI = "/api/sequence/unlike";

    private String sequenceId;

    public SequenceUnlikeRequest(final String sequenceId) {
        super(Object.class, true);
        this.sequenceId = sequenceId;
        setRequestUri(URI);
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new ArrayMap<>();
        // The id is sent as given, even when null.
        params.put("sequence_id", sequenceId);
        return params;
    }
}
