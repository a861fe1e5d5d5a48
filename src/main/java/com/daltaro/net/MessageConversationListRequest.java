/*
 * Fetches one page of conversations with an authenticated GET, using AppConfig.SEQUENCE_PER_PAGE
 * as the page size.
 */
package com.daltaro.net;

import com.daltaro.AppConfig;
import com.daltaro.model.Message;

import java.util.List;

class MessageConversationListRequest extends GetRequest<List<Message>> {

    private static final String URI = "/api/message/conversation_list/";

    public MessageConversationListRequest(int page) {
        super(Message.class);

        // Page 2 gives conversation_list/2/<SEQUENCE_PER_PAGE>.
        setRequestUri(URI + page + "/" + AppConfig.SEQUENCE_PER_PAGE);
    }
}
