package com.daltaro.net;

import com.daltaro.model.festival.User;

import java.util.List;

/**
 * Request to get users for the discover screen.
 */
class UserDiscoverRequest extends GetRequest<List<User>> {
    /**
     * Fixed relative path with no parameters.
     */
    private static final String URI = "/api/discover/users";

    public UserDiscoverRequest() {
        super(User.class, true);
        setRequestUri(URI);
    }
}
