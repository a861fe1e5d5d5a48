/*
 * Reports an app-store install with a GET, optionally carrying the install referrer as a query
 * parameter.
 */
package com.daltaro.net;

import com.daltaro.AppUtil;

class AppStoreTrackingRequest extends GetRequest<Object> {

    static final String URI = "/api/tracking/app_store_install";

    private String mEncodedReferrer = null;

    public AppStoreTrackingRequest() {
        super(Object.class, true);
        setRequestUri(URI);
    }

    public AppStoreTrackingRequest(String referrer) {
        this();
        // Encoded once here so prepareUrlString can append it as is. The no-arg constructor leaves
        // it null, which means no query string.
        mEncodedReferrer = AppUtil.urlEncode(referrer);
    }

    @Override
    protected String prepareUrlString() {
        return mEncodedReferrer == null
                ? super.prepareUrlString()
                : super.prepareUrlString() + "?referrer=" + mEncodedReferrer;
    }

}
