/*
 * Tells the server that one alert has been seen by posting its id as alert_id; the reply is parsed
 * as a plain Object.
 */
package com.daltaro.net;

import android.support.v4.util.ArrayMap;

import java.util.Map;

public class AlertAcknowledgeRequest extends PostRequest<Object> {

    private static final String URI = "/api/alert/acknowledge";

    private String mId;

    public AlertAcknowledgeRequest(String id) {
        super(Object.class, true);
        mId = id;
        setRequestUri(URI);
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> postData = new ArrayMap<>();
        postData.put("alert_id", mId);
        return postData;
    }
}
