/*
 * Model listener for user unfollows. The event data is the user id, and the matching user in both
 * the People search adapter and the suggestion adapter is marked as no longer followed. Model
 * failures go to the shared error handler.
 */
package com.daltaro.fragments;

import com.daltaro.AppUtil;
import com.daltaro.model.Model;

class UserUnfollowCallback implements Model.ModelListener {

    final DiscoverFragment fragment;

    UserUnfollowCallback(DiscoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onModelChanged(Model model, Model.Event event, Object data) {
        if (event == Model.Event.USER_UNFOLLOWED) {
            fragment.updateUserAdapter(fragment.mPeopleAdapter.getData(), fragment.mPeopleAdapter, event, (String) data);
            fragment.updateUserAdapter(fragment.mSuggestAdapter.getData(), fragment.mSuggestAdapter, event, (String) data);
        }
    }

    @Override
    public void onModelFailure(Model model, Model.Event event, Throwable error) {
        AppUtil.handleError(error);
    }
}
