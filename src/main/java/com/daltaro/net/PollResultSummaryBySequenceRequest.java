/*
 * Fetches the poll result summary for one sequence, with its id appended to the path.
 */
package com.daltaro.net;

import com.daltaro.model.SequencePollResult;

import java.util.List;

class PollResultSummaryBySequenceRequest extends GetRequest<List<SequencePollResult>> {

    private static final String URI = "/api/pollresult/summary_by_sequence/";

    public PollResultSummaryBySequenceRequest(final String sequenceId) {
        // Only the element class is given to super; the result type is a list of those elements.
        super(SequencePollResult.class, true);
        setRequestUri(URI + sequenceId);
    }
}
