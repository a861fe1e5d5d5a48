// Stand-in for the Sileria Android Kit (not served by any registry): base class keeping listeners per event type.
package com.sileria.util;

/**
 * Keeps listeners of type L for events of type E. The {@link #listeners} array holds pairs: the
 * event at even index i (null for a listener of every event), its listener at i + 1. Subclasses
 * walk that array to notify.
 */
public class TypedEventDispatcher<L, E> {

    protected final EventListenerList listeners = new EventListenerList();

    private final Class<L> listenerType;

    public TypedEventDispatcher(Class<L> listenerType) {
        this.listenerType = listenerType;
    }

    /** Adds the listener for the given events, or for every event when none are given; null is ignored. */
    public void addListener(L listener, E... events) {
        if (listener == null)
            return;
        listenerType.cast(listener);
        if (events == null || events.length == 0) {
            listeners.addEntry(null, listener);
        }
        else {
            for (E event : events)
                listeners.addEntry(event, listener);
        }
    }

    /** Removes the listener from the given events, or from everything when none are given. */
    public void removeListener(L listener, E... events) {
        if (events == null || events.length == 0) {
            listeners.removeAll(listener);
        }
        else {
            for (E event : events)
                listeners.removeEntry(event, listener);
        }
    }
}
