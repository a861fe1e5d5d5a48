/*
 * Base for search observers that hold the handle of their pending request, so each new search
 * cancels the previous one; a failure reports the error and drops the handle.
 */
package com.daltaro.fragments;

import com.daltaro.AppUtil;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.ResultObserver;
import com.daltaro.utils.Cancellable;

abstract class CallbackHandler<T> implements ResultObserver<T> {

    protected Cancellable task;

    final DiscoverFragment fragment;

    CallbackHandler(DiscoverFragment fragment) {
        this.fragment = fragment;
    }

    final void cancel() {
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    @Override
    public void onFailure(ApiException exception) {
        AppUtil.handleError(exception);
        task = null;
    }
}
