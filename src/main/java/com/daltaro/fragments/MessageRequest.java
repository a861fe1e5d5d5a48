/*
 * Receives the server's reply for one sent message and keeps the locally shown copy so it can be
 * swapped. On success, the first message of a new chat gives the fragment its id and conversation
 * id, and the listener is told to refresh. The local copy is then replaced and the attachment
 * cleared. On failure, the error is reported and the local copy stays in the list.
 */
package com.daltaro.fragments;

import com.daltaro.AppUtil;
import com.daltaro.Destination;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.WeakCallerObserver;
import com.daltaro.model.Message;

class MessageRequest extends WeakCallerObserver<Message, ChatFragment> {
    Message m;

    MessageRequest(ChatFragment chatFragment, Message m) {
        super(chatFragment);
        this.m = m;
    }

    @Override
    public void onFailureCalled(ApiException ex, ChatFragment chatFragment) {
        AppUtil.handleError(ex);
    }

    @Override
    public void onSuccessCalled(Message resp, ChatFragment chatFragment) {
        // Only the first successful send of a new chat reaches this block, since it resets
        // newMessage.
        if (chatFragment.newMessage) {
            chatFragment.message.setId(resp.getId());
            chatFragment.message.setConversationId(resp.getConversationId());
            if (chatFragment.onActionListener != null)
                chatFragment.onActionListener.onAction(Destination.REFRESH);
            chatFragment.newMessage = false;
        }

        // Compares by reference. If the reply is the very object that was sent, a redraw is
        // enough.
        if (resp != m)
            chatFragment.adapter.replace(m, resp);
        else
            chatFragment.adapter.notifyDataSetChanged();

        chatFragment.mFile = null;
    }

}
