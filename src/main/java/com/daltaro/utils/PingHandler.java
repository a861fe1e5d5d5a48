/*
 * Keeps the chat socket alive with a ping every 15 seconds while started. start posts an immediate
 * tick, and each tick pings and posts the next one 15000 ms later. stop only sets a flag, so the
 * loop ends at the next tick; a collected controller also ends it. The controller's socket must be
 * non-null when a tick pings.
 */
package com.daltaro.utils;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class PingHandler extends Handler {

    final WeakReference<ChatController>  controllerRef;
    private boolean 	stopped;

    public PingHandler(ChatController socket) {
        controllerRef = new WeakReference<>(socket);
    }

    private void sendPing(ChatController controller) {
        controller.socket.ping("ping");
    }

    public void stop() {
        stopped = true;
    }

    public void start() {
        stopped = false;
        sendEmptyMessage(0);
    }

    @Override
    public void handleMessage(Message msg) {
        ChatController controller = controllerRef.get();
        if (controller == null) {
            stopped = true;
        }

        if (!stopped) {
            sendPing(controller);
            sendMessageDelayed(obtainMessage(0), 15000);
        }
    }
}
