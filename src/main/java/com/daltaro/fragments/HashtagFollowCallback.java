/*
 * Model listener for hashtag follows. The event data is the tag name, and the matching row is
 * marked selected in both the Tags search adapter and the trending adapter. Model failures go to
 * the shared error handler.
 */
package com.daltaro.fragments;

import com.daltaro.AppUtil;
import com.daltaro.model.Model;

class HashtagFollowCallback implements Model.ModelListener {

    final DiscoverFragment fragment;

    HashtagFollowCallback(DiscoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onModelChanged(Model model, Model.Event event, Object data) {
        if (event == Model.Event.HASHTAG_FOLLOWED) {
            fragment.updateHashtagAdapter(fragment.mHashtagAdapter, event, (String) data);
            fragment.updateHashtagAdapter(fragment.mTrendAdapter, event, (String) data);
        }
    }

    @Override
    public void onModelFailure(Model model, Model.Event event, Throwable error) {
        AppUtil.handleError(error);
    }
}
