/*
 * Creates an alert on the server by posting its type and a params string, both passed through
 * unchanged, and parses the reply as an Alert.
 */
package com.daltaro.net;

import android.support.v4.util.ArrayMap;

import com.daltaro.model.Alert;

import java.util.Map;

public class AlertCreateRequest extends PostRequest<Alert> {

    private static final String URI = "/api/alert/create";

    private String mType;
    private String mParams;

    public AlertCreateRequest(String type, String params) {
        super(Alert.class, true);
        mType = type;
        mParams = params;

        setRequestUri(URI);
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> postData = new ArrayMap<>();
        postData.put("type", mType);
        // params travels as one form value, so any structure must already be encoded by the
        // caller.
        postData.put("params", mParams);
        return postData;
    }
}
