/*
 * Hooks the player uses to prepare playback and to report a failed prepare.
 */
package com.daltaro.video;

public interface VideoPlayerCallback {
    boolean preparePlayer();
    void handleVideoError();
}
