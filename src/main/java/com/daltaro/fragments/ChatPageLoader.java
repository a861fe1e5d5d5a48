/*
 * Serves the chat adapter's paging. Each page request fetches that page of the conversation,
 * newest first, into the fragment's shared MessageCallback, and refresh does nothing. The
 * conversation id is package-visible so ConversationCallback can set it once the lookup resolves
 * it.
 */
package com.daltaro.fragments;

import com.daltaro.adapters.AbstractRollAdapter;
import com.daltaro.callbacks2.ResultObserver;
import com.daltaro.model.Message;
import com.daltaro.model.Sort;
import com.daltaro.net.Requests;

import java.util.List;

class ChatPageLoader implements AbstractRollAdapter.PageLoader {

    final ChatFragment chatFragment;

    private ResultObserver<List<Message>> apiCallback;
    String                 conversationId;

    ChatPageLoader(ChatFragment chatFragment, ResultObserver<List<Message>> callback, String conversationId) {
        this.chatFragment = chatFragment;
        this.apiCallback = callback;
        this.conversationId = conversationId;
    }

    @Override
    public void onNextPage(int page) {
        // A null id here means ConversationCallback has not yet filled it in.
        Requests.getMessageConversation(apiCallback, conversationId, Sort.desc, page);
    }

    @Override
    public void onRefresh() {
        // No-op.
    }

}
