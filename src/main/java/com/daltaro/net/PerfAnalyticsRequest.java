/*
 * Reports a timing event as a GET whose query string carries the event type, subtype and elapsed
 * milliseconds from one track object.
 */
package com.daltaro.net;

import com.daltaro.model.PerfAnalytics$TrackObject;
import com.daltaro.model.PerfAnalytics;

class PerfAnalyticsRequest extends GetRequest<Object> {

    static final String URI = "/api/tracking/app_time";

    private final PerfAnalytics$TrackObject mTrackObject;

    public PerfAnalyticsRequest( final PerfAnalytics$TrackObject pTrackObject ) {
        // Uses the one-argument GetRequest constructor, unlike the other requests in this document
        // that pass an authorization flag.
        super(Object.class);
        this.mTrackObject = pTrackObject;
        setRequestUri( URI );
    }

    @Override
    protected String prepareUrlString() {
        // The values are appended without URL encoding. For example, a base URL gives base +
        // "?type=T&subtype=S&time=1500".
        StringBuilder sb = new StringBuilder( super.prepareUrlString() );
        sb.append("?type=").append(mTrackObject.getEvent().getType());
        sb.append("&subtype=").append(mTrackObject.getEventSubType());
        sb.append("&time=").append(mTrackObject.getElapsedTimeMillis());
        return sb.toString();
    }
}
