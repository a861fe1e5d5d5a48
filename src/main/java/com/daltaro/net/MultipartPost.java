/*
 * Base for authenticated multipart POSTs, where method 1 is Volley's POST, whose body is written
 * by a MultipartSerializer set after construction.
 */
package com.daltaro.net;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;

abstract class MultipartPost<T> extends ApiRequest<T> {

    private MultipartSerializer mMultipartSerializer;

    public MultipartPost(Class resultClass) {
        // request method 1: POST
        super(resultClass, true, true, 1);
    }

    /**
     * Final and null because the serializer, not form parameters, supplies the body.
     */
    @Override
    protected final Map<String, String> getParams() {
        return null;
    }

    public void setMultipartSerializer(MultipartSerializer multipartSerializer) {
        mMultipartSerializer = multipartSerializer;
    }

    /**
     * Requires setMultipartSerializer to have been called; with no serializer set, the call throws
     * NullPointerException.
     */
    protected void writeMultipart(DataOutputStream dos) throws IOException {
        mMultipartSerializer.writeMultipart(dos);
    }
}
