/*
 * Posts a share of one sequence to the Twitter share endpoint. It sends the sequence id, access
 * token and secret as parameters and returns the reply's "sequence_id" as a String.
 */
package com.daltaro.net;

import android.support.v4.util.ArrayMap;

import com.android.volley.ParseError;

import java.util.Map;

class TwitterShareRequest extends PostRequest<String> {

    private static final String URI = "/api/share/twitter";

    private String mAccessToken;
    private String mAccessSecret;
    private String mSequenceId;

    public TwitterShareRequest(String sequenceId, String accessToken, String accessSecret) {
        super(Map.class, true);
        setRequestUri(URI);
        mSequenceId = sequenceId;
        mAccessToken = accessToken;
        mAccessSecret = accessSecret;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> data = new ArrayMap<String, String>();

        data.put("sequence_id", mSequenceId);
        data.put("access_token", mAccessToken);
        data.put("access_secret", mAccessSecret);

        return data;
    }

    @Override
    protected String prepareUrlString() {
        // The full URL is the endpoint followed by the fixed share path.
        return mEndpoint + URI;
    }

    @Override
    protected String processData(String jsonData) throws ParseError {
        // The base was built with Map.class, so the parsed value is a Map and is cast through
        // Object to reach that type.
        Map<String, String> properties = (Map<String, String>) (Object) super.processData(jsonData);
        // A reply without "sequence_id" yields the text "null".
        return properties.get("sequence_id") + "";
    }
}
