/*
 * Abstract base for requests that return a UserLogin and send Twitter credentials. It stores the
 * access token, secret and Twitter id, and getParams sends them as three parameters. Subclasses
 * supply the endpoint; the web-session flag and retry count are passed straight to ApiRequest.
 */
package com.daltaro.net;

import android.support.v4.util.ArrayMap;

import com.daltaro.model.festival.UserLogin;

import java.util.Map;

abstract class TwitterRequest extends ApiRequest<UserLogin> {

    private String mAccessToken;
    private String mAccessSecret;
    private String mTwitterId;

    public TwitterRequest(String accessToken, String accessSecret, String twitterId,
                          boolean websessionRequired, int retries) {
        super(UserLogin.class, true, websessionRequired, retries);
        mAccessToken = accessToken;
        mAccessSecret = accessSecret;
        mTwitterId = twitterId;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new ArrayMap<String, String>();
        params.put("access_token", mAccessToken);
        params.put("access_secret", mAccessSecret);
        params.put("twitter_id", mTwitterId);

        return params;
    }
}
