/*
 * Gives the contents of a user's related-content response to the RelatedContentFragment view.
 * ProfileRelatedPresenter builds a new one for each request, so each response reaches the view
 * that asked for it.
 */
package com.daltaro.presenters;

import com.daltaro.callbacks2.WeakCallerObserver;
import com.daltaro.fragments.RelatedContentFragment;
import com.daltaro.model.festival.ViewedContents;

class ProfileContentCallback extends WeakCallerObserver {

    public ProfileContentCallback(RelatedContentFragment.View view) {
        super(view);
    }


    public void handleContents(ViewedContents viewedContents, RelatedContentFragment.View caller) {
        caller.setData(viewedContents.getContents());
    }

    @Override
    public void onSuccessCalled(Object result, Object caller) {
        handleContents((ViewedContents) result, (RelatedContentFragment.View) caller);
    }
}
