package com.daltaro.thirdparty.player;

/**
 * Told of a video player's state, errors and video size. The states are ExoPlayer's: 1 idle,
 * 2 preparing, 4 ready, 5 ended.
 */
public interface PlayerEventListener {

    /**
     * playbackState is one of the state numbers listed above.
     */
    void onStateChanged(boolean playWhenReady, int playbackState);

    void onError(Exception e);

    void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
}
