package com.daltaro.utils;

/**
 * Receives the events posted on the EventBus: an event code and its payload.
 */
public interface ChatActionListener {
    /**
     * Called once for each posted event, with its code and payload.
     */
    void dispatchPresenterEvent(int eventType, Object message);
}
