/*
 * Marks one notification as read by posting its id as the notification_id field, and expects no
 * typed response.
 */
package com.daltaro.net;

import android.support.v4.util.ArrayMap;

import java.util.Map;

class NotificationMarkReadRequest extends PostRequest<Object> {

    private static final String URI = "/api/notification/mark_notification_read";

    private String notificationId;

    public NotificationMarkReadRequest(final String notificationId) {
        super(Object.class, true);
        this.notificationId = notificationId;
        setRequestUri(URI);
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new ArrayMap<>();
        // The id is sent as given; a null id is put into the map unchanged.
        params.put("notification_id", notificationId);
        return params;
    }
}
