/*
 * Fetches the current user's result for one sequence's poll and tags the parsed result with the
 * requested sequence id.
 */
package com.daltaro.net;

import com.android.volley.ParseError;
import com.daltaro.model.UserPollResult;

class PollResultFetchRequest extends GetRequest<UserPollResult> {

    private static final String URI = "/api/pollresult/fetch/";
    private final String mSequenceId;

    public PollResultFetchRequest(final String sequenceId) {
        super(UserPollResult.class, true);
        this.mSequenceId = sequenceId;
        setRequestUri(URI + sequenceId);
    }

    @Override
    protected UserPollResult processData(final String pJSON) throws ParseError {
        final UserPollResult json = super.processData(pJSON);
        // The id comes from the constructor argument, not from the response, so the result always
        // matches what was asked for.
        json.setSequenceId(mSequenceId);
        return json;
    }
}
