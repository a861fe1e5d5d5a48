package com.daltaro.net;

import com.daltaro.model.festival.User;

import java.util.List;

/**
 * Request to get suggested users for the discover screen.
 */
public class SuggestedUserDiscoverRequest extends GetRequest<List<User>> {
    private static final String URI = "/api/discover/suggested_users";

    /**
     * Fixed relative path with no paging or parameters.
     */
    public SuggestedUserDiscoverRequest() {
        super(User.class, true);
        setRequestUri(URI);
    }
}
