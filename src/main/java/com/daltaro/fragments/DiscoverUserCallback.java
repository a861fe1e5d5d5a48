/*
 * Receives the suggested-people list that makeDataRequest asked for and puts it into the landing
 * suggestion adapter; errors go to the shared error handler.
 */
package com.daltaro.fragments;

import android.view.View;

import com.daltaro.AppUtil;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.WeakCallerObserver;
import com.daltaro.model.festival.User;

import java.util.List;

class DiscoverUserCallback extends WeakCallerObserver<List<User>, DiscoverFragment> {

    public DiscoverUserCallback(DiscoverFragment fragment) {
        super(fragment);
    }

    @Override
    public void onFailureCalled(ApiException exception, DiscoverFragment discoverFragment) {
        AppUtil.handleError(exception);
    }

    @Override
    public void onSuccessCalled(List<User> users, DiscoverFragment discoverFragment) {
        // With no users the strip stays empty and keeps its empty view, so the spinner is swapped
        // for the no-suggestions text.
        if (users.size() > 0) {
            discoverFragment.mSuggestAdapter.setData(users);
        } else {
            discoverFragment.mSuggestedProgress.setVisibility(View.GONE);
            discoverFragment.mSuggestedEmptyText.setVisibility(View.VISIBLE);
        }
    }
}
