/*
 * Fetches messages exchanged with one user, in the given sort order, starting at an offset and
 * limited to AppConfig.SEQUENCE_PER_PAGE.
 */
package com.daltaro.net;

import com.daltaro.AppConfig;
import com.daltaro.model.Message;
import com.daltaro.model.Sort;

import java.util.List;

class MessageConversationRequest extends GetRequest<List<Message>> {

    private static final String URI = "/api/message/conversation/";

    public MessageConversationRequest(String userId, Sort sort, int offset) {
        super(Message.class);

        // Segments are joined by plain concatenation without encoding, and the sort is written
        // with its toString.
        setRequestUri(URI + userId + "/" + sort + "/" + offset + "/" + AppConfig.SEQUENCE_PER_PAGE);
    }
}
