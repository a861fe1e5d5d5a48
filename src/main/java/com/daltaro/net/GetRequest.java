/*
 * Base for GET requests: it fixes method 0, which is Volley's GET, defaults to requiring
 * authentication, and sends no body parameters.
 */
package com.daltaro.net;

import java.util.Map;

public abstract class GetRequest<T> extends ApiRequest<T> {

    protected GetRequest(Class resultClass) {
        this(resultClass, true);
    }

    protected GetRequest(Class resultClass, boolean authenticationRequired) {
        // request method 0: GET
        super(resultClass, authenticationRequired, false, 0);
    }

    /**
     * Final and null, so subclasses must carry all their inputs in the request URI.
     */
    @Override
    protected final Map<String, String> getParams() {
        return null;
    }
}
