// Stand-in for ExoPlayer r1's ExoPlayer (com.google.android.exoplayer r1.5; not served by any registry).
package com.google.android.exoplayer;

/**
 * Stand-in for ExoPlayer r1's {@code ExoPlayer} interface (the library is not served). Only the
 * members the app uses are here. The player behind {@link Factory#newInstance(int)} is a plain
 * stand-in ({@link ExoPlayerImpl}): it decodes and renders nothing, it keeps the playback state,
 * play-when-ready, position and duration and reports state changes to its listeners.
 */
public interface ExoPlayer {

    /** Not prepared, or stopped. */
    int STATE_IDLE = 1;
    /** Being prepared. */
    int STATE_PREPARING = 2;
    /** Prepared; playing while play-when-ready is set. */
    int STATE_READY = 4;
    /** Played to the end. */
    int STATE_ENDED = 5;

    /** A duration or position that is not known. */
    long UNKNOWN_TIME = -1;

    /** Told of every change of the playback state or of play-when-ready. */
    interface Listener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);
    }

    final class Factory {

        private Factory() {
        }

        /**
         * The stand-in keeps one duration for all its renderers, so the count is not needed.
         */
        public static ExoPlayer newInstance(int rendererCount) {
            return new ExoPlayerImpl();
        }
    }

    void addListener(Listener listener);

    /** Prepares the player to play the media the renderers stand for, from position 0. */
    void prepare(TrackRenderer... renderers);

    void setPlayWhenReady(boolean playWhenReady);

    int getPlaybackState();

    void seekTo(long positionMs);

    void stop();

    void release();

    /** The duration in milliseconds, or {@link #UNKNOWN_TIME}. */
    long getDuration();

    /** The playback position in milliseconds. */
    long getCurrentPosition();
}
