/*
 * Delivers the trending hashtag list from Requests.discoverHashtags to the side navigation view.
 * SideNavPresenter holds one instance and reuses it for its first load and for the requests
 * SideNavModelListener makes after a login or a sequence creation.
 */
package com.daltaro.presenters;

import com.daltaro.AppUtil;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.WeakCallerObserver;
import com.daltaro.model.Hashtag;

import java.util.List;

class HashtagsCallback extends WeakCallerObserver {
    HashtagsCallback(SideNavPresenter presenter) {
        super(presenter);
    }

    public void handleFailure(ApiException e, SideNavPresenter caller) {
        AppUtil.handleError(e);
    }

    public void handleHashtags(List<Hashtag> hashtags, SideNavPresenter caller) {
        caller.view.setTrendingHashtags(hashtags);
    }

    @Override
    public void onFailureCalled(ApiException e, Object caller) {
        handleFailure(e, (SideNavPresenter) caller);
    }

    @Override
    public void onSuccessCalled(Object result, Object caller) {
        handleHashtags((List<Hashtag>) result, (SideNavPresenter) caller);
    }
}
