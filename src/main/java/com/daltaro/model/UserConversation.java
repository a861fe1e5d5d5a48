package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The conversation the current user has with another user.
 */
public class UserConversation extends Entity {

    private static final long serialVersionUID = 3927506417282961032L;

    /**
     * Null when the key is absent.
     */
    @JsonProperty("conversation_id")
    private String conversationId;

    public String getConversationId() {
        return conversationId;
    }
}
