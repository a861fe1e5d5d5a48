/*
 * Fetches the poll result summaries for one user, with the user id appended to the path.
 */
package com.daltaro.net;

import com.daltaro.model.UserPollResult;

import java.util.List;

class PollResultSummaryByUserRequest extends GetRequest<List<UserPollResult>> {
    private static final String URI = "/api/pollresult/summary_by_user/";

    public PollResultSummaryByUserRequest(final String userId) {
        super(UserPollResult.class, true);
        setRequestUri(URI + userId);
    }
}
