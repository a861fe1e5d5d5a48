package com.daltaro.thirdparty.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer.TrackRenderer;

import java.io.IOException;

/**
 * A video for the player. Its length and picture size are read off the UI thread (reading may
 * need the network) and handed to the player on the UI thread.
 */
public abstract class MediaSource implements RendererBuilder {

    protected final Context context;
    protected final String userAgent;
    final boolean muted;

    /**
     * Bound to the main looper, so results reach the player on the UI thread whatever thread
     * started the read.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    // The read in progress; a read whose thread is no longer this one was cancelled.
    private Thread loader;

    protected MediaSource(Context context, String userAgent, boolean muted) {
        this.context = context;
        this.userAgent = userAgent;
        this.muted = muted;
    }

    /**
     * Reads the video's length and picture size. Runs on a worker thread.
     */
    protected abstract VideoTrack load() throws IOException;

    @Override
    public void buildRenderers(final AbstractVideoPlayer player) {
        // Each call starts a fresh read and replaces the one in progress, whose result is then
        // dropped.
        loader = new Thread(new Runnable() {
            @Override
            public void run() {
                // Captured so the UI thread can tell whether this read is still the current one.
                final Thread thread = Thread.currentThread();
                VideoTrack track = null;
                Exception error = null;
                try {
                    track = load();
                } catch (IOException | RuntimeException e) {
                    error = e;
                }

                final VideoTrack result = track;
                final Exception failure = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Drops the result of a read that was cancelled or replaced by a newer
                        // one.
                        if (loader != thread) {
                            return;
                        }
                        // Cleared so each read delivers at most once.
                        loader = null;
                        if (failure != null) {
                            player.onRenderersError(failure);
                        } else {
                            player.onRenderers(result);
                        }
                    }
                });
            }
        }, "MediaSource");
        loader.start();
    }

    @Override
    public void cancel() {
        // Does not stop the thread; load() runs to its end and its result is discarded.
        loader = null;
    }

    /**
     * The video track: its duration and the size of its picture as shown, with the rotation
     * applied (0 when not known).
     */
    static final class VideoTrack extends TrackRenderer {

        /**
         * May hold TrackRenderer.UNKNOWN_TIME_US.
         */
        final long durationUs;
        final int width;
        final int height;

        VideoTrack(long durationUs, int width, int height, int rotationDegrees) {
            this.durationUs = durationUs;
            // A 1920x1080 picture turned 90 degrees is shown as 1080x1920. 180 and any other value
            // leave the sides as they are.
            boolean quarterTurn = rotationDegrees == 90 || rotationDegrees == 270;
            this.width = quarterTurn ? height : width;
            this.height = quarterTurn ? width : height;
        }

        @Override
        protected long getDurationUs() {
            return durationUs;
        }
    }
}
