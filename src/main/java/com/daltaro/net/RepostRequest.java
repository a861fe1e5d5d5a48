/*
 * Reposts a node by posting its id as parent_node_id, with an optional name field.
 */
package com.daltaro.net;

import android.support.v4.util.ArrayMap;

import java.util.Map;

class RepostRequest extends PostRequest<Object> {

    private static final String URI = "/api/repost/create";

    private String mName;
    private final String mParentId;

    public RepostRequest(final String parentId) {
        super(Object.class, true);
        this.mParentId = parentId;
        setRequestUri(URI);
    }

    @Override
    protected Map<String, String> getParams() {
        // parent_node_id is always sent, and name is added only when non-null.
        Map<String, String> params = new ArrayMap<>();
        params.put("parent_node_id", mParentId);
        if (mName != null) {
            params.put("name", mName);
        }
        return params;
    }
}
