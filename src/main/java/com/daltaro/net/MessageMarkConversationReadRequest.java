/*
 * Posts a conversation id as conversation_id to mark that conversation as read, expecting no typed
 * result.
 */
package com.daltaro.net;

import android.support.v4.util.ArrayMap;

import java.util.Map;

class MessageMarkConversationReadRequest extends PostRequest<Object> {

    private static final String URI = "/api/message/mark_conversation_read";

    private String conversationId;

    public MessageMarkConversationReadRequest(String conversationId) {
        super(Object.class, true);

        this.conversationId = conversationId;

        setRequestUri(URI);
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new ArrayMap<String, String>();
        params.put("conversation_id", conversationId);
        return params;
    }
}
