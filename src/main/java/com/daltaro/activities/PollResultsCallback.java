/*
 * Stores the results matching each of the page's two answers from the returned list. It then
 * refreshes the vote display at once or, while the page is animating, only marks the refresh as
 * pending.
 */
package com.daltaro.activities;

import com.daltaro.AppUtil;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.WeakCallerObserver;
import com.daltaro.model.SequencePollResult;

import java.util.List;

class PollResultsCallback extends WeakCallerObserver {

    public PollResultsCallback(PollPage page) {
        super(page);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccessCalled(Object result, Object target) {
        setSequencePollResult((List<SequencePollResult>) result, (PollPage) target);
    }

    @Override
    public void onFailureCalled(ApiException exception, Object target) {
        showError(exception, (PollPage) target);
    }

    public void showError(ApiException exception, PollPage page) {
        AppUtil.handleError(exception);
    }

    public void setSequencePollResult(List<SequencePollResult> result, PollPage page) {
        // Both results are stored before the animation check, so they are in place whether the
        // refresh happens now or later.
        page.results1 = PollPage.findResultForAnswer(page.answer1, result);
        page.results2 = PollPage.findResultForAnswer(page.answer2, result);

        // Refreshing during an animation is avoided, and only the pendingResultRefresh flag is set
        // instead.
        if (!page.animating) {
            // Update votes.
            page.refreshResults(false, true);
        }
        else {
            // Don't update the results now; mark them as pending.
            page.pendingResultRefresh = true;
        }
    }

}
