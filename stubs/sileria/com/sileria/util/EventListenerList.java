// Stand-in for the Sileria Android Kit (not served by any registry): list of typed listeners kept as key and listener pairs.
package com.sileria.util;

/**
 * Listener list. {@link #getListenerList()} gives a snapshot array of pairs: the key at even
 * index i, its listener at i + 1. Changes never alter a snapshot already handed out, so a
 * listener may add or remove listeners while being notified.
 */
public class EventListenerList {

    private static final Object[] NONE = new Object[0];

    private Object[] list = NONE;

    public Object[] getListenerList() {
        return list;
    }

    /** Adds the listener under its listener type; null is ignored. */
    public <T> void add(Class<T> type, T listener) {
        if (listener != null)
            addEntry(type, type.cast(listener));
    }

    /** Removes the last entry of the listener under its type. */
    public <T> void remove(Class<T> type, T listener) {
        if (listener != null)
            removeEntry(type, listener);
    }

    synchronized void addEntry(Object key, Object listener) {
        Object[] grown = new Object[list.length + 2];
        System.arraycopy(list, 0, grown, 0, list.length);
        grown[list.length] = key;
        grown[list.length + 1] = listener;
        list = grown;
    }

    /** Removes the last entry with this key and listener; returns whether there was one. */
    synchronized boolean removeEntry(Object key, Object listener) {
        for (int i = list.length - 2; i >= 0; i -= 2) {
            if (list[i] == key && list[i + 1] == listener) {
                removeAt(i);
                return true;
            }
        }
        return false;
    }

    /** Removes every entry of the listener, whatever its key. */
    synchronized void removeAll(Object listener) {
        for (int i = list.length - 2; i >= 0; i -= 2) {
            if (list[i + 1] == listener)
                removeAt(i);
        }
    }

    private void removeAt(int i) {
        Object[] shrunk = list.length == 2 ? NONE : new Object[list.length - 2];
        System.arraycopy(list, 0, shrunk, 0, i);
        System.arraycopy(list, i + 2, shrunk, i, list.length - i - 2);
        list = shrunk;
    }
}
