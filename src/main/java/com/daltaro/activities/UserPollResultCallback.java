/*
 * Decides whether the user still has to answer the poll. On success it stores the user's result,
 * and an empty answer id means the page awaits an answer; otherwise the sequence results are
 * loaded. On failure, anonymous accounts load the results, a DOES_N0T_EXIST error means an answer
 * is awaited, and any other error goes to AppUtil.handleError.
 */
package com.daltaro.activities;

import com.daltaro.AppUtil;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks.ErrorCode;
import com.daltaro.callbacks2.WeakCallerObserver;
import com.daltaro.model.Model;
import com.daltaro.model.UserPollResult;

class UserPollResultCallback extends WeakCallerObserver {

    public UserPollResultCallback(PollPage page) {
        super(page);
    }

    @Override
    public void onSuccessCalled(Object result, Object target) {
        setUserPollResult((UserPollResult) result, (PollPage) target);
    }

    @Override
    public void onFailureCalled(ApiException exception, Object target) {
        handleUserPollError(exception, (PollPage) target);
    }

    public void handleUserPollError(ApiException exception, PollPage page) {
        Model model = Model.getInstance();
        // The anonymous check comes first, so anonymous users never await an answer, whatever the
        // error code.
        if (model.isAnonAccount()) {
            page.loadSequencePollResult();
            page.awaitingAnswer = false;
        }
        else if (exception.getErrorCode() == ErrorCode.DOES_N0T_EXIST) {
            page.awaitingAnswer = true;
        }
        else {
            AppUtil.handleError(exception);
        }
    }

    public void setUserPollResult(UserPollResult result, PollPage page) {
        page.userResult = result;
        // Results are loaded only once an answer exists.
        page.awaitingAnswer = AppUtil.isEmpty(result.getAnswerId());
        if (!page.awaitingAnswer) {
            page.loadSequencePollResult();
        }
    }

}
