// Stand-in for ExoPlayer r1's player (ExoPlayerImpl, r1.5; not served by any registry): a plain stand-in that plays nothing.
package com.google.android.exoplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for ExoPlayer r1's player implementation (the library is not served). A plain
 * stand-in, not a rebuilt player: it decodes and renders nothing. It keeps the playback state,
 * play-when-ready, position and duration; the position moves on with the clock while the player
 * is ready and playing, and the player ends once the position reaches a known duration. Listeners
 * are told of each change on the thread that created the player, as ExoPlayer does.
 */
final class ExoPlayerImpl implements ExoPlayer {

    private final Handler handler;
    private final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<>();

    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private long durationMs = UNKNOWN_TIME;
    // The position at positionTimeMs (SystemClock.elapsedRealtime).
    private long positionMs;
    private long positionTimeMs;

    private final Runnable endRunnable = new Runnable() {
        @Override
        public void run() {
            setPosition(durationMs);
            setState(STATE_ENDED);
        }
    };

    ExoPlayerImpl() {
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        handler = new Handler(looper);
    }

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void prepare(TrackRenderer... renderers) {
        // The longest known track duration is the media's duration.
        durationMs = UNKNOWN_TIME;
        for (TrackRenderer renderer : renderers) {
            long durationUs = renderer.getDurationUs();
            if (durationUs != TrackRenderer.UNKNOWN_TIME_US) {
                durationMs = Math.max(durationMs, durationUs / 1000);
            }
        }
        setPosition(0);
        // This goes straight to ready and reports one change, where ExoPlayer passes through
        // STATE_PREPARING and STATE_BUFFERING first.
        setState(STATE_READY);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            setPosition(getCurrentPosition());
            this.playWhenReady = playWhenReady;
            scheduleEnd();
            notifyListeners();
        }
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void seekTo(long positionMs) {
        long position = Math.max(0, positionMs);
        if (durationMs != UNKNOWN_TIME) {
            position = Math.min(position, durationMs);
        }
        setPosition(position);
        if (playbackState == STATE_ENDED) {
            setState(STATE_READY);
        } else {
            scheduleEnd();
        }
    }

    @Override
    public void stop() {
        setPosition(getCurrentPosition());
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        playbackState = STATE_IDLE;
    }

    @Override
    public long getDuration() {
        return durationMs;
    }

    @Override
    public long getCurrentPosition() {
        long position = positionMs;
        if (playbackState == STATE_READY && playWhenReady) {
            position += SystemClock.elapsedRealtime() - positionTimeMs;
        }
        return durationMs == UNKNOWN_TIME ? position : Math.min(position, durationMs);
    }

    private void setPosition(long position) {
        positionMs = position;
        positionTimeMs = SystemClock.elapsedRealtime();
    }

    private void setState(int state) {
        if (playbackState != state) {
            playbackState = state;
            scheduleEnd();
            notifyListeners();
        }
    }

    private void scheduleEnd() {
        handler.removeCallbacks(endRunnable);
        if (playbackState == STATE_READY && playWhenReady && durationMs != UNKNOWN_TIME) {
            handler.postDelayed(endRunnable, durationMs - getCurrentPosition());
        }
    }

    private void notifyListeners() {
        final boolean playWhenReady = this.playWhenReady;
        final int playbackState = this.playbackState;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : listeners) {
                    listener.onPlayerStateChanged(playWhenReady, playbackState);
                }
            }
        });
    }
}
