/*
 * Posts an email address to request a password reset and returns the device_token field of the
 * map-shaped response as a string.
 */
package com.daltaro.net;

import android.support.v4.util.ArrayMap;

import com.android.volley.ParseError;

import java.util.Map;

class ForgotPwdRequest extends PostRequest<String> {

    private static final String URI = "/api/password_reset_request";

    private final String email;

    public ForgotPwdRequest(String email) {
        super(Map.class, true);

        this.email = email;

        setRequestUri(URI);
    }

    @Override
    protected Map<String, String> getParams() {

        // Capacity 1 because exactly one parameter is sent.
        Map<String, String> params = new ArrayMap<>(1);

        params.put("email", email);

        return params;
    }

    @Override
    protected String processData(String responseAsString) throws ParseError {

        Map<String, String> responseMap = (Map<String, String>) (Object) super.processData(responseAsString);
        // Concatenating with "" turns a missing key into the string "null" rather than null.
        return responseMap.get("device_token") + "";
    }
}
