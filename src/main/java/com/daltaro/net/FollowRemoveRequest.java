/*
 * Sends a POST that removes the follow of one target user, passing the id as the target_user_id
 * form parameter and expecting no typed result.
 */
package com.daltaro.net;

import android.support.v4.util.ArrayMap;

import java.util.Map;

class FollowRemoveRequest extends PostRequest<Object> {

    private static final String URI = "/api/follow/remove";

    private final String userId;

    public FollowRemoveRequest(String userId) {
        super(Object.class, true);

        this.userId = userId;

        setRequestUri(URI);
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new ArrayMap<>();
        params.put("target_user_id", userId);
        return params;
    }
}
