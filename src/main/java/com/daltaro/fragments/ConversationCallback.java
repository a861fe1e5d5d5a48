/*
 * Handles looking up a conversation by the other user's id. On failure, the chat is treated as
 * new: the throbber is hidden and the stored name shown. On success, the id is stored on both the
 * message and the page loader, then page 1 is requested through MessageCallback.
 */
package com.daltaro.fragments;

import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.WeakCallerObserver;
import com.daltaro.model.Sort;
import com.daltaro.model.UserConversation;
import com.daltaro.net.Requests;

class ConversationCallback extends WeakCallerObserver<UserConversation, ChatFragment> {
    public ConversationCallback(ChatFragment chatFragment) {
        super(chatFragment);
    }

    @Override
    public void onFailureCalled(ApiException ex, ChatFragment chatFragment) {
        chatFragment.newMessage = true;
        chatFragment.throbber.hideProgress();
        chatFragment.sender.setText(chatFragment.message.getOtherInterlocutorName());
    }

    @Override
    public void onSuccessCalled(UserConversation p, ChatFragment chatFragment) {
        chatFragment.message.setConversationId(p.getConversationId());
        // Updates the loader too, since it captured the old, possibly null, id when the fragment
        // was created.
        chatFragment.mChatPageLoader.conversationId = p.getConversationId();
        Requests.getMessageConversation(chatFragment.mMessageCallback, chatFragment.message.getConversationId(), Sort.desc, 1);
    }
}
