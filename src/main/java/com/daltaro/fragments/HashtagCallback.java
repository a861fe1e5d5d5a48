/*
 * Hashtag search handler: each search cancels the pending request and starts a new one, and the
 * results replace the Tags tab adapter's data and clear the handle.
 */
package com.daltaro.fragments;

import com.daltaro.model.Hashtag;
import com.daltaro.net.Requests;

import java.util.List;

class HashtagCallback extends CallbackHandler<List<Hashtag>> {

    HashtagCallback(DiscoverFragment fragment) {
        super(fragment);
    }

    @Override
    public void onSuccess(List<Hashtag> hashtags) {
        fragment.mHashtagAdapter.setData(hashtags, true);
        task = null;
    }

    public void search(String query) {
        cancel();
        task = Requests.searchHashtag(this, query);
    }
}
