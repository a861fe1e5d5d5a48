/*
 * Holds the controller only weakly, so the composer's reference does not keep the session alive.
 * Once the controller is collected, chats are dropped.
 */
package com.daltaro.utils;

import com.daltaro.model.festival.ForumChat;

import java.lang.ref.WeakReference;

/**
 * Forwards composer chats to the controller as a USER_CHAT message.
 */
public class ChatListenerAdapter implements ForumChatListener {
    final WeakReference<ChatController> controllerRef;

    public ChatListenerAdapter(ChatController controller) {
        controllerRef = new WeakReference<>(controller);
    }

    @Override
    public void onChatReceived(ForumChat chat) {
        ChatController controller = controllerRef.get();
        if (controller != null) {
            controller.sendMessage(controller.handler, ChatMessageHandler.USER_CHAT, chat);
        }
    }
}
