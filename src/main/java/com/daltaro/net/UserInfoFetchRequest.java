/*
 * Fetches details for several users in one call. The ids are joined by AppUtil.joinWithComma and
 * appended as a single path segment after the fixed fetch path.
 */
package com.daltaro.net;

import com.daltaro.AppUtil;
import com.daltaro.model.festival.User;

import java.util.List;

/**
 * Request get details for a group of users.
 */
class UserInfoFetchRequest extends GetRequest<List<User>> {
    private static final String URI = "/api/userinfo/fetch/";

    public UserInfoFetchRequest(String... userIds) {
        super(User.class, true);
        String ids = AppUtil.joinWithComma(userIds);
        setRequestUri(URI + ids);
    }
}
