/*
 * Fetches the unread notification count: the response is parsed as a map and its unread_count
 * entry is returned.
 */
package com.daltaro.net;

import com.android.volley.ParseError;

import java.util.Map;

class NotificationUnreadCountRequest extends GetRequest<Integer> {

    private static final String URI = "/api/notification/unread_notification_count";

    public NotificationUnreadCountRequest() {
        super(Map.class, true);
        setRequestUri(URI);
    }

    @Override
    protected String prepareUrlString() {
        return mEndpoint + URI;
    }

    @Override
    protected Integer processData(String responseString) throws ParseError {
        // The parent parses into a Map, because of the Map.class passed to super, so a double cast
        // is needed. A missing unread_count gives null, and a non-Integer value throws
        // ClassCastException.
        Map<String, Object> responseMap = (Map<String, Object>) (Object) super.processData(responseString);
        return (Integer) responseMap.get("unread_count");
    }
}
