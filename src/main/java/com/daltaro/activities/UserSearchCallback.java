/*
 * Runs user searches for a SearchActivity and feeds the returned users to its results adapter. A
 * new search first cancels any request still in flight.
 */
package com.daltaro.activities;

import com.daltaro.model.festival.User;
import com.daltaro.net.Requests;

import java.util.List;

class UserSearchCallback extends SearchCallbackBase {

    public UserSearchCallback(SearchActivity activity) {
        super(activity);
    }

    public void search(String searchText) {
        cancelRequest();
        // Requests the first page with up to 100 users; the handle is kept so the next search can
        // cancel it.
        requestHandle = Requests.userSearch(this, searchText, 1, 100);
    }

    public void showResults(List<User> users, SearchActivity sa) {
        sa.resultsAdapter.setData(users);
        // Cleared once results are shown, so a later cancelRequest finds nothing in flight.
        requestHandle = null;
    }

    @Override
    public void onSuccessCalled(Object result, Object sourceObject) {
        showResults((List<User>) result, (SearchActivity) sourceObject);
    }
}
