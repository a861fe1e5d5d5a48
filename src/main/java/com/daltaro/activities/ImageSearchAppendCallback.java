package com.daltaro.activities;

import com.daltaro.AppUtil;
import com.daltaro.adapters.ImageSearchAdapter;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.WeakCallerObserver;
import com.daltaro.model.BackendImage;

import java.util.List;

class ImageSearchAppendCallback extends WeakCallerObserver {

    /**
     * Adds further results to the adapter that a first search created.
     */
    public ImageSearchAppendCallback(ImageSearchActivity activity) {
        super(activity);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccessCalled(Object result, Object target) {
        appendResults((List<BackendImage>)result, (ImageSearchActivity) target);
    }

    @Override
    public void onFailureCalled(ApiException exception, Object target) {
        showError(exception, (ImageSearchActivity) target);
    }

    public void showError(ApiException exception, ImageSearchActivity page) {
        AppUtil.handleError(exception);
        // The failed page is asked for again on the next scroll.
        page.page--;
        page.canLoadMore = true;
    }

    public void appendResults(List<BackendImage> images, ImageSearchActivity page) {
        ImageSearchAdapter adapter = page.adapter;
        // With no adapter yet, no first page has been shown, so the appended results are dropped
        // and canLoadMore stays as it was.
        if (adapter != null) {
            adapter.append(images);
            adapter.notifyDataSetChanged();
            page.canLoadMore = true;
        }
    }

}
