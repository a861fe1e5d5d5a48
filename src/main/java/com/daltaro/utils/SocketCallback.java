/*
 * Turns web-socket events into ChatMessageHandler messages, so the controller reacts on the
 * handler's thread instead of the socket's. Text frames become HANDLE_MESSAGE. A connect result
 * becomes CONNECT or CLOSED. An end becomes CLOSE, and a completed close becomes DISCONNECT.
 * Binary data, pings, pongs and writeable events are ignored.
 */
package com.daltaro.utils;

import com.daltaro.net.WebSocketAdapter;

import java.lang.ref.WeakReference;

class SocketCallback implements WebSocketAdapter.Callback {

    final WeakReference<ChatController>  controllerRef;

    public SocketCallback(ChatController controller) {
        controllerRef = new WeakReference<>(controller);
    }

    @Override
    public void onStringAvailable(String s) {
        ChatController controller = controllerRef.get();
        if (controller != null) {
            controller.sendMessage(controller.handler, ChatMessageHandler.HANDLE_MESSAGE, s);
        }
    }

    @Override
    public void onDataAvailable(com.koushikdutta.async.DataEmitter dataEmitter, com.koushikdutta.async.ByteBufferList byteBufferList) {

    }

    @Override
    public void onCompleted(Exception e, boolean success) {
        ChatController controller = controllerRef.get();
        if (controller != null) {
            if (success) {
                controller.sendMessage(controller.handler, ChatMessageHandler.CONNECT);
            } else {
                if (e != null) {
                    e.toString();
                }
                // CLOSED only schedules a reconnect, unless the session is stopped.
                controller.sendMessage(controller.handler, ChatMessageHandler.CLOSED);
            }
        }
    }

    @Override
    public void onEndCompletedCallback(Exception ex) {
        ChatController controller = controllerRef.get();
        if (controller != null) {
            // The end of the stream is handled by closing the socket, whose close callback then
            // produces DISCONNECT.
            controller.sendMessage(controller.handler, ChatMessageHandler.CLOSE);
        }
    }

    @Override
    public void onCloseCompletedCallback(Exception ex) {
        ChatController controller = controllerRef.get();
        if (controller != null) {
            controller.sendMessage(controller.handler, ChatMessageHandler.DISCONNECT);
        }
    }

    @Override
    public void onPingReceived(String data) {

    }

    @Override
    public void onPongReceived(String data) {

    }

    @Override
    public void onWriteable() {

    }

}
