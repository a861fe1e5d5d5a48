/*
 * After a poll request succeeds, it ignores the returned String and asks the page to reload the
 * sequence poll results, while failures go to AppUtil.handleError.
 */
package com.daltaro.activities;

import com.daltaro.AppUtil;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.WeakCallerObserver;

class PollCallback extends WeakCallerObserver {

    public PollCallback(PollPage page) {
        super(page);
    }

    @Override
    public void onSuccessCalled(Object result, Object target) {
        reloadPoll((String) result, (PollPage) target);
    }

    @Override
    public void onFailureCalled(ApiException exception, Object target) {
        showError(exception, (PollPage) target);
    }

    public void showError(ApiException exception, PollPage page) {
        AppUtil.handleError(exception);
    }

    // To reload the sequence poll result.
    public void reloadPoll(String result, PollPage page) {
        // Reloading rather than using the result keeps the displayed counts coming from the
        // results request.
        page.loadSequencePollResult();
    }

}
