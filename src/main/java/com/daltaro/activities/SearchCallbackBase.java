/*
 * Provides the shared base for SearchActivity search callbacks. It keeps the handle of the request
 * in flight, which cancelRequest cancels and clears. Failures are reported and the handle is
 * cleared.
 */
package com.daltaro.activities;

import com.daltaro.AppUtil;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.WeakCallerObserver;
import com.daltaro.utils.Cancellable;

/**
 * Abstract base class that displays api errors in an activity.
 */
abstract class SearchCallbackBase<T> extends WeakCallerObserver {
    /**
     * Subclasses set this when starting a request and clear it once a result arrives.
     */
    protected Cancellable requestHandle;

    public SearchCallbackBase(SearchActivity activity) {
        super(activity);
    }

    final void cancelRequest() {
        if (requestHandle != null) {
            requestHandle.cancel();
            requestHandle = null;
        }
    }

    @Override
    public void onFailureCalled(ApiException exception, Object target) {
        showError(exception, (SearchActivity) target);
    }

    public void showError(ApiException exception, SearchActivity page) {
        AppUtil.handleError(exception);
        // The handle is cleared so a later cancelRequest does not cancel a request that has
        // already finished.
        requestHandle = null;
    }

}
