/*
 * Sends an authenticated GET to the logout endpoint with no parameters.
 */
package com.daltaro.net;

class LogoutRequest extends GetRequest<Object> {

    private static final String URI = "/api/logout";

    public LogoutRequest() {
        super(Object.class);

        setRequestUri(URI);
    }
}
