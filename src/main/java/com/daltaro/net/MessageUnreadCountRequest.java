/*
 * Fetches the number of unread messages with an authenticated GET and returns the unread_count
 * field of the map-shaped response.
 */
package com.daltaro.net;

import com.android.volley.ParseError;

import java.util.Map;

class MessageUnreadCountRequest extends GetRequest<Integer> {

    private static final String URI = "/api/message/unread_message_count";

    public MessageUnreadCountRequest() {
        super(Map.class);
        setRequestUri(URI);
    }

    @Override
    protected String prepareUrlString() {
        // The URL is the inherited endpoint plus the fixed path.
        return mEndpoint + URI;
    }

    @Override
    protected Integer processData(String responseAsString) throws ParseError {
        Map<String, Integer> responseMap = (Map<String, Integer>) (Object) super.processData(responseAsString);
        // Returns null, not zero, when the field is missing.
        return responseMap.get("unread_count");
    }
}
