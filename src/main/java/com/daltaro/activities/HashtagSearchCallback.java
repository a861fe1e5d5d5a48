/*
 * Runs hashtag searches for a SearchActivity, cancelling any request still in flight before
 * starting a new one, and hands the results to the activity's hashtag adapter.
 */
package com.daltaro.activities;

import com.daltaro.model.Hashtag;
import com.daltaro.net.Requests;

import java.util.List;

class HashtagSearchCallback extends SearchCallbackBase<Hashtag> {

    public HashtagSearchCallback(SearchActivity activity) {
        super(activity);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccessCalled(Object result, Object target) {
        setHashtagResults((List<Hashtag>) result, (SearchActivity) target);
    }

    public void searchHashtags(String term) {
        cancelRequest();
        requestHandle = Requests.searchHashtag(this, term);
    }

    public void setHashtagResults(List<Hashtag> result, SearchActivity page) {
        page.hashtagAdapter.setData(result);
        // Clearing the handle marks that no request is in flight, so the next cancelRequest does
        // nothing.
        requestHandle = null;
    }

}
