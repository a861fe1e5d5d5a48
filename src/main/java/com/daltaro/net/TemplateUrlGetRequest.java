package com.daltaro.net;

import android.net.Uri;

/**
 * Base for all GET requests that use a URL from the template.
 *
 * @param <T> The type information.
 */
public abstract class TemplateUrlGetRequest<T> extends GetRequest<T> {

    /**
     * The URL must be absolute. Its path becomes the request URI and its scheme plus host become
     * the endpoint.
     */
    public TemplateUrlGetRequest(Class clazz, boolean needsProcessing, String url) {
        super(clazz, needsProcessing);

        setRequestUri(Uri.parse(url).getPath());
        // The port and query string are not carried into the endpoint or the URI.
        setEndPoint(Uri.parse(url).getScheme() + "://" + Uri.parse(url).getHost());
    }
}
