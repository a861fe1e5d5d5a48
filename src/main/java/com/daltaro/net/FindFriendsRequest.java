package com.daltaro.net;

import android.support.v4.util.ArrayMap;

import com.daltaro.AppUtil;
import com.daltaro.model.festival.User;

import java.util.List;
import java.util.Map;

/**
 * The users registered with any of the given email addresses (the device's contacts), sent
 * comma-separated as the emails form field.
 */
class FindFriendsRequest extends PostRequest<List<User>> {

    private static final String URI = "/api/friend/find_by_email";

    private final String emails;

    /**
     * Varargs: several addresses or one array.
     */
    public FindFriendsRequest(final String... emails) {
        super(User.class, true);
        // Joined once at construction, e.g. three addresses give one string with two commas.
        this.emails = AppUtil.joinWithComma(emails);
        setRequestUri(URI);
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new ArrayMap<>();
        params.put("emails", emails);
        return params;
    }
}
