/*
 * Contract for objects that can be told to start and stop.
 */
package com.daltaro.utils;

public interface PlaybackControls {
    void onStart();
    void onStop();
}
