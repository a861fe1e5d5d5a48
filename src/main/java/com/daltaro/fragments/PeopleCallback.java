/*
 * People search handler: each search cancels the pending request and starts a user search for the
 * query, and the results replace the People tab adapter's data and clear the handle.
 */
package com.daltaro.fragments;

import com.daltaro.model.festival.User;
import com.daltaro.net.Requests;

import java.util.List;

class PeopleCallback extends CallbackHandler<List<User>> {

    PeopleCallback(DiscoverFragment fragment) {
        super(fragment);
    }

    @Override
    public void onSuccess(List<User> users) {
        fragment.mPeopleAdapter.setData(users);
        task = null;
    }

    public void search(String query) {
        cancel();
        task = Requests.userSearch(this, query, 1, 100);
    }
}
