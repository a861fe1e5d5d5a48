/*
 * Callback fired by BaseVideoPlayer whenever its seek bar progress changes.
 */
package com.daltaro.video;

public interface ProgressListener {
    void onProgress();
}
