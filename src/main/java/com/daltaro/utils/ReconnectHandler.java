/*
 * Schedules chat reconnects with exponential backoff. Each tick that runs while not stopped asks
 * the controller for a new token and doubles the delay. A failure then calls scheduleNext again. A
 * collected controller or a prior reset makes a tick do nothing.
 */
package com.daltaro.utils;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.Random;

class ReconnectHandler extends Handler {

    final WeakReference<ChatController> controllerRef;

    private final int   initialDelay;

    int                 delay = 1;
    boolean             stopped;

    public ReconnectHandler(ChatController controller) {
        controllerRef = new WeakReference<>(controller);

        // Chosen once per handler, from 1 to 5 seconds inclusive.
        initialDelay = new Random().nextInt(5) + 1;
    }

    public void reset() {
        stopped = true;
        delay = 1;
    }

    public void scheduleNext() {
        // After reset the first wait is initialDelay, say 3, and the following waits are 2, 4, 8
        // seconds. Before any reset the waits are 1, 2, 4.
        int secs = !stopped ? delay : initialDelay;
        stopped = false;
        sendMessageDelayed(obtainMessage(0), secs * 1000L);
    }

    @Override
    public void handleMessage(Message msg) {
        ChatController controller = controllerRef.get();
        if (controller == null) {
            stopped = true;
        }

        if (!stopped) {
            controller.requestChatToken();
            delay = delay * 2;
        }
    }
}
