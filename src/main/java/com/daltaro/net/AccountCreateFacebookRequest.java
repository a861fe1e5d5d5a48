/*
 * Builds the POST that creates an account from a Facebook access token. The token is sent as the
 * only form field, and the reply is parsed as a UserLogin.
 */
package com.daltaro.net;

import android.support.v4.util.ArrayMap;

import com.daltaro.model.festival.UserLogin;

import java.util.Map;

class AccountCreateFacebookRequest extends PostRequest<UserLogin> {

    private static final String URI = "/api/account/create/via_facebook_modern";
    private String mAccessToken;

    public AccountCreateFacebookRequest(String accessToken) {
        super(UserLogin.class, true);
        setRequestUri(URI);
        mAccessToken = accessToken;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new ArrayMap<>();
        params.put("facebook_access_token", mAccessToken);
        return params;
    }

    @Override
    protected String prepareUrlString() {
        // Joins the backend base URL with the fixed path constant instead of reading the stored
        // request URI.
        return mEndpoint + URI;
    }
}
