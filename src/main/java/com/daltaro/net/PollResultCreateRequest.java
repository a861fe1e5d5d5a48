/*
 * Records a user's answer to a poll by posting the sequence and answer ids. From the response map
 * it returns the statsequence_id entry as a string.
 */
package com.daltaro.net;

import android.support.v4.util.ArrayMap;

import com.android.volley.ParseError;

import java.util.Map;

class PollResultCreateRequest extends PostRequest<String> {
    private static final String URI = "/api/pollresult/create";

    private String mSequenceId;
    private String mAnswerId;

    public PollResultCreateRequest(final String sequenceId, final String answerId) {
        super(Map.class, true);
        setRequestUri(URI);

        mSequenceId = sequenceId;
        mAnswerId = answerId;
    }

    @Override
    protected Map<String, String> getParams() {
        // Both ids are always sent, null or not.
        Map<String, String> params = new ArrayMap<>();
        params.put("sequence_id", mSequenceId);
        params.put("answer_id", mAnswerId);
        return params;
    }

    @Override
    protected String prepareUrlString() {
        return mEndpoint + URI;
    }

    @Override
    protected String processData(String pJSON) throws ParseError {
        Map<String, Object> responseMap = (Map<String, Object>) (Object) super.processData(pJSON);
        // Concatenation gives "null" when the key is absent, and it also stringifies numeric ids.
        return "" + responseMap.get("statsequence_id");
    }
}
