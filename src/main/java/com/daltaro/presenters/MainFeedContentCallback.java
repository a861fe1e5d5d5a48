/*
 * Passes the contents of a related-content response to the RelatedContentFragment view it was
 * built with. MainFeedRelatedPresenter creates a new one for every request.
 */
package com.daltaro.presenters;

import com.daltaro.callbacks2.WeakCallerObserver;
import com.daltaro.fragments.RelatedContentFragment.View;
import com.daltaro.model.festival.ViewedContents;

class MainFeedContentCallback extends WeakCallerObserver {

    public MainFeedContentCallback(View view) {
        super(view);
    }

    public void handleContents(ViewedContents viewedContents, View caller) {
        caller.setData(viewedContents.getContents());
    }

    @Override
    public void onSuccessCalled(Object result, Object caller) {
        handleContents((ViewedContents) result, (View) caller);
    }
}
