/*
 * Reloads the open chat when a matching push arrives. ChatFragment registers it in onResume and
 * removes it in onPause. It acts only on a PushNotification whose deep link is of the inbox type
 * and has at least one segment; the first segment is the conversation id. When that id equals the
 * fragment's current, non-empty conversation id, page 1 is fetched again through MessageCallback,
 * which prepends only the newer messages. Failures and other events are ignored.
 */
package com.daltaro.fragments;

import com.daltaro.model.Model;
import com.daltaro.model.Model.Event;
import com.daltaro.model.Model.ModelListener;
import com.daltaro.model.PushNotification;
import com.daltaro.model.PushNotification$DeepLink;
import com.daltaro.model.PushNotification$DeepLinkType;
import com.daltaro.model.Sort;
import com.daltaro.net.Requests;
import com.sileria.util.Utils;

import java.util.List;

class PushNotificationListener implements ModelListener {

    final ChatFragment chatFragment;

    PushNotificationListener(ChatFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public void onModelFailure(Model src, Event evt, Throwable t) {
    }

    @Override
    public void onModelChanged(Model src, Event evt, Object details) {
        switch (evt) {
            case PUSH_NOTIFICATION_RECEIVED:
                if (details instanceof PushNotification) {
                    PushNotification pn = (PushNotification) details;
                    if (pn.getDeepLink() != null) {
                        PushNotification$DeepLink dl = pn.getDeepLink();
                        List<String> p = dl.getSegments();
                        if ((dl.getDeepLinkType() == PushNotification$DeepLinkType.INBOX) && (p.size() > 0)) {
                            String conversationId = p.get(0);

                            // A chat that has no conversation id yet, meaning no message has been
                            // sent, never reloads.
                            if (!Utils.isEmpty(chatFragment.message.getConversationId()) &&
                                chatFragment.message.getConversationId().compareTo(conversationId) == 0)
                                Requests.getMessageConversation(chatFragment.mMessageCallback,
                                                                chatFragment.message.getConversationId(),
                                                                Sort.desc,
                                                                1 );
                        }
                    }
                }
                break;
            default:
                // Ignore the rest
        }
    }

}
