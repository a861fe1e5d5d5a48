/*
 * Holds the single SessionPreferences, built on first class initialization.
 */
package com.daltaro;

class SessionHolder {
    static final SessionPreferences instance = new SessionPreferences();
}
