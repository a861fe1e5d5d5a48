// Stand-in for the YouTube Android Player API (not served by any registry): the player interface and its listener types.
package com.google.android.youtube.player;

/**
 * Player of one YouTube video, handed out by a {@link Provider}.
 */
public interface YouTubePlayer {

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void setPlayerStyle(PlayerStyle style);

    void setShowFullscreenButton(boolean show);

    void setFullscreen(boolean fullscreen);

    /** Loads the video and plays it once loaded. */
    void loadVideo(String videoId);

    void play();

    void pause();

    void seekToMillis(int millis);

    int getCurrentTimeMillis();

    int getDurationMillis();

    /** Stops the player for good; it calls no listener afterwards. */
    void release();

    /**
     * CHROMELESS, a style in the YouTube player API, is absent here.
     */
    enum PlayerStyle {
        DEFAULT,
        MINIMAL
    }

    enum ErrorReason {
        NOT_PLAYABLE
    }

    /** Gives out players. */
    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }
}
