/*
 * Shows the first page of image search results by building a new adapter and click listener,
 * storing both on the activity and attaching them to the results list. It then hides the progress
 * bar and allows further pages to load. On failure it hides the progress bar and reports the
 * error.
 */
package com.daltaro.activities;

import android.view.View;

import com.daltaro.AppUtil;
import com.daltaro.adapters.ImageSearchAdapter;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.WeakCallerObserver;
import com.daltaro.model.BackendImage;

import java.util.List;

class ImageSearchCallback extends WeakCallerObserver {

    public ImageSearchCallback(ImageSearchActivity activity) {
        super(activity);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccessCalled(Object result, Object target) {
        setupResults((List<BackendImage>)result, (ImageSearchActivity) target);
    }

    @Override
    public void onFailureCalled(ApiException exception, Object target) {
        showError(exception, (ImageSearchActivity) target);
    }

    public void showError(ApiException exception, ImageSearchActivity page) {
        page.progressBar.setVisibility(View.GONE);
        AppUtil.handleError(exception);
    }

    public void setupResults(List<BackendImage> images, ImageSearchActivity page) {
        // Each successful search replaces the previous adapter, so results start fresh.
        ImageSearchAdapter adapter = new ImageSearchAdapter(images, page);
        ImageClickListener listener = new ImageClickListener(page);

        // ImageSearchAppendCallback appends later pages to this stored adapter.
        page.adapter = adapter;
        page.handler = listener;

        page.resultsList.setAdapter(adapter);
        adapter.setOnItemClickListener(listener);
        adapter.notifyDataSetChanged();
        page.progressBar.setVisibility(View.GONE);

        // Loading more is allowed only after this first page is in place.
        page.canLoadMore = true;
    }

}
