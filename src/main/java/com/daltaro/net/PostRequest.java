/*
 * Base for POST calls: it passes the response class and an authorization flag to ApiRequest, along
 * with false and 1, where SequenceGetRequest passes 0.
 */
package com.daltaro.net;

public abstract class PostRequest<T> extends ApiRequest<T> {

    protected PostRequest(final Class clazz, final boolean pIsSendAuthorization) {
        super(clazz, pIsSendAuthorization, false, 1);
    }

}
