/*
 * Relays UI result codes straight to the controller's handler as message codes, turning null data
 * into an empty string. The controller is held weakly.
 */
package com.daltaro.utils;

import java.lang.ref.WeakReference;

public class EventListenerAdapter implements ResultCallback {

    final WeakReference<ChatController> controllerRef;

    public EventListenerAdapter(ChatController controller) {
        controllerRef = new WeakReference<>(controller);
    }

    @Override
    public void onResult(int code, String data) {
        ChatController controller = controllerRef.get();
        if (controller != null) {
            controller.sendMessage(controller.handler, code, data == null ? "": data);
        }
    }
}
