/*
 * Hides the soft keyboard of the fragment's search field when a hashtag item reports a click, and
 * does nothing else.
 */
package com.daltaro.fragments;

import com.daltaro.AppUtil;
import com.daltaro.adapters.HashtagAdapter$OnHashtagItemClickListener;

class HashtagClickListener implements HashtagAdapter$OnHashtagItemClickListener {

    final DiscoverFragment fragment;

    HashtagClickListener(DiscoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClicked() {
        AppUtil.hideKeyboard(fragment.mCtx, fragment.mSearch);
    }
}
