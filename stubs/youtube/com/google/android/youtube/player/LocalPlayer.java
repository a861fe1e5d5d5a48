// Stand-in for the YouTube Android Player API (not served by any registry): player keeping its loaded video, play state and time, and calling its listener; no video is streamed.
package com.google.android.youtube.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Player that streams nothing. Time runs on the clock while playing; the duration stays 0, as no
 * video data is ever received.
 */
class LocalPlayer implements YouTubePlayer {

    private final Handler handler = new Handler(Looper.getMainLooper());

    private PlayerStateChangeListener listener;
    private PlayerStyle style = PlayerStyle.DEFAULT;
    private boolean showFullscreenButton = true;
    private boolean fullscreen;

    private String videoId;
    private boolean playing;
    /** Position when last paused, sought or started, and the clock at that moment. */
    private int positionMillis;
    private long markedAt;
    private boolean released;

    @Override
    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setPlayerStyle(PlayerStyle style) {
        this.style = style;
    }

    @Override
    public void setShowFullscreenButton(boolean show) {
        this.showFullscreenButton = show;
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    /** onLoading now; onLoaded and then the start of playback on the main thread. */
    @Override
    public void loadVideo(final String videoId) {
        // A released player ignores the call here, unlike the YouTube player API, which throws
        // IllegalStateException.
        if (released)
            return;
        handler.removeCallbacksAndMessages(null);
        this.videoId = null;
        playing = false;
        positionMillis = 0;
        if (listener != null)
            listener.onLoading();

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (released)
                    return;
                if (videoId == null || videoId.isEmpty()) {
                    if (listener != null)
                        listener.onError(ErrorReason.NOT_PLAYABLE);
                    return;
                }
                LocalPlayer.this.videoId = videoId;
                if (listener != null)
                    listener.onLoaded(videoId);
                play();
            }
        });
    }

    @Override
    public void play() {
        if (released || videoId == null || playing)
            return;
        playing = true;
        markedAt = SystemClock.uptimeMillis();
        if (listener != null)
            listener.onVideoStarted();
    }

    @Override
    public void pause() {
        if (!playing)
            return;
        positionMillis = getCurrentTimeMillis();
        playing = false;
    }

    @Override
    public void seekToMillis(int millis) {
        positionMillis = Math.max(0, millis);
        markedAt = SystemClock.uptimeMillis();
    }

    @Override
    public int getCurrentTimeMillis() {
        if (!playing)
            return positionMillis;
        // Time grows without end here and onVideoEnded is never called, as the video has no
        // length.
        return positionMillis + (int) (SystemClock.uptimeMillis() - markedAt);
    }

    @Override
    public int getDurationMillis() {
        return 0;
    }

    @Override
    public void release() {
        released = true;
        playing = false;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
