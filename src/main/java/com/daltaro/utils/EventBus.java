package com.daltaro.utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * App-wide bus: an event code and its payload posted here go to every registered listener, in
 * the order they registered, on the posting thread. The side navigation posts 0 with a stream url
 * to load and 1 (no payload) when it hands over to another screen.
 */
public class EventBus {
    private static final EventBus sInstance = new EventBus();

    /**
     * Copy-on-write, so a listener may register or unregister while post is looping. The running
     * loop keeps the list as it was when the loop began.
     */
    private final List<ChatActionListener> listeners = new CopyOnWriteArrayList<>();

    public static EventBus getInstance() {
        return sInstance;
    }

    public void register(ChatActionListener listener) {
        // Registering a listener twice has no effect, so each post reaches it once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(ChatActionListener listener) {
        listeners.remove(listener);
    }

    public void post(int eventType, Object message) {
        for (ChatActionListener listener : listeners) {
            listener.dispatchPresenterEvent(eventType, message);
        }
    }
}
