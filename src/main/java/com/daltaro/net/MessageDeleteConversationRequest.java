/*
 * Posts a conversation id to delete that conversation, sending it as the conversation_id form
 * parameter and expecting no typed result.
 */
package com.daltaro.net;

import android.support.v4.util.ArrayMap;

import java.util.Map;

class MessageDeleteConversationRequest extends PostRequest<Object> {

    private static final String URI = "/api/message/delete_conversation";

    private String conversationId;

    public MessageDeleteConversationRequest(String conversationId) {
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
