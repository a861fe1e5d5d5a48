// Stand-in for ExoPlayer r1's TrackRenderer (com.google.android.exoplayer r1.5; not served by any registry).
package com.google.android.exoplayer;

/**
 * Stand-in for ExoPlayer r1's {@code TrackRenderer} (the library is not served). Only the track's
 * duration is kept: the stand-in player renders nothing.
 */
public abstract class TrackRenderer {

    /** A duration that is not known. */
    public static final long UNKNOWN_TIME_US = -1;

    /** The duration of the track in microseconds, or {@link #UNKNOWN_TIME_US}. */
    protected abstract long getDurationUs();
}
