/*
 * Receives the trending hashtag list that makeDataRequest asked for. It fills the landing trend
 * adapter, or clears the adapter and shows the empty-trend message; errors go to the shared error
 * handler.
 */
package com.daltaro.fragments;

import android.view.View;

import com.daltaro.AppUtil;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.WeakCallerObserver;
import com.daltaro.model.Hashtag;

import java.util.List;

class DiscoverHashtagCallback extends WeakCallerObserver<List<Hashtag>, DiscoverFragment> {

    public DiscoverHashtagCallback(DiscoverFragment fragment) {
        super(fragment);
    }

    @Override
    public void onFailureCalled(ApiException exception, DiscoverFragment discoverFragment) {
        AppUtil.handleError(exception);
    }

    @Override
    public void onSuccessCalled(List<Hashtag> hashtags, DiscoverFragment discoverFragment) {
        // A non-empty result hides the message in case an earlier empty result had shown it.
        if (hashtags.size() > 0) {
            discoverFragment.mTrendAdapter.setData(hashtags, true);
            discoverFragment.mEmptyHashtagMsg.setVisibility(View.GONE);
        } else {
            discoverFragment.mTrendAdapter.clear();
            discoverFragment.mEmptyHashtagMsg.setVisibility(View.VISIBLE);
        }
    }
}
