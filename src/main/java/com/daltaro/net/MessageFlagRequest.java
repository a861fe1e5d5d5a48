/*
 * Posts a message id to flag that message and returns the id field of the map-shaped response as a
 * string.
 */
package com.daltaro.net;

import android.support.v4.util.ArrayMap;

import com.android.volley.ParseError;

import java.util.Map;

class MessageFlagRequest extends PostRequest<String> {

    private static final String URI = "/api/message/flag";

    private String mMessageId;

    public MessageFlagRequest(String messageId) {
        super(Map.class, true);

        mMessageId = messageId;

        setRequestUri(URI);
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new ArrayMap<>();
        params.put("message_id", mMessageId);
        return params;
    }

    /**
     * The URL is the inherited endpoint plus the fixed path.
     */
    @Override
    protected String prepareUrlString() {
        return mEndpoint + URI;
    }

    @Override
    protected String processData(String responseAsString) throws ParseError {

        Map<String, String> responseMap = (Map<String, String>) (Object) super.processData(responseAsString);
        // A missing id field yields the string "null" rather than null.
        return responseMap.get("id") + "";
    }
}
