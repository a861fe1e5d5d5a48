package com.daltaro.video;

/**
 * Where a video player stands between being made and finishing, including the ad that may run
 * before the content.
 */
public enum PlaybackState {
    INITIAL_STATE,
    MEDIA_PLAYER_PREPARED,
    MEDIA_PLAYER_PLAYING,
    AD_VIEW_GONE,
    MEDIA_PLAYER_FINISHED
}
