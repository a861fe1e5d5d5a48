/*
 * Registers a push id for the device by posting it as the push_id field.
 */
package com.daltaro.net;

import android.support.v4.util.ArrayMap;

import java.util.List;
import java.util.Map;

class RegisterPushIdRequest extends PostRequest<List<String>> {

    private static final String URI = "/api/device/register_push_id";

    private String mPushId;

    public RegisterPushIdRequest(final String pushId) {
        // Passes String.class while the declared result type is List<String>.
        super(String.class, true);
        setRequestUri(URI);
        mPushId = pushId;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new ArrayMap<>();
        params.put("push_id", mPushId);
        return params;
    }

    @Override
    protected String prepareUrlString() {
        // Returns the endpoint plus the fixed URI, ignoring anything setRequestUri stored.
        return mEndpoint + URI;
    }
}
