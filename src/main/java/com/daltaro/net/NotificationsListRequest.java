/*
 * Requests one page of notifications, with page number, page size and sort order as path segments.
 */
package com.daltaro.net;

import com.daltaro.AppConfig;
import com.daltaro.model.Notification;
import com.daltaro.model.Sort;

import java.util.List;

class NotificationsListRequest extends GetRequest<List<Notification>> {

    private static final String URI = "/api/notification/notifications_list/";

    public NotificationsListRequest(final Sort sort, final int page) {
        super(Notification.class, true);
        // Page 2 gives "/api/notification/notifications_list/2/" plus AppConfig.SEQUENCE_PER_PAGE,
        // "/" and the sort's toString().
        setRequestUri(URI + page + '/' + AppConfig.SEQUENCE_PER_PAGE + '/' + sort);
    }
}
