/*
 * Fetches the conversation with one user as a UserConversation, starting at an offset, with
 * AppConfig.SEQUENCE_PER_PAGE as the page size.
 */
package com.daltaro.net;

import com.daltaro.AppConfig;
import com.daltaro.model.UserConversation;

class MessageConversationWithUserRequest extends GetRequest<UserConversation> {

    private static final String URI = "/api/message/conversation_with_user/";

    public MessageConversationWithUserRequest(String userId, int offset) {
        super(UserConversation.class);

        // Values are concatenated without URL encoding.
        setRequestUri(URI + userId + "/" + offset + "/" + AppConfig.SEQUENCE_PER_PAGE);
    }
}
