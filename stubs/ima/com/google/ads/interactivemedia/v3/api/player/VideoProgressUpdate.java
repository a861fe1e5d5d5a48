// Stand-in for the Google IMA SDK v3 (not served by any registry): progress of the ad video as told to the SDK.
package com.google.ads.interactivemedia.v3.api.player;

/**
 * Current time and duration of a video, in milliseconds.
 */
public class VideoProgressUpdate {

    /** The video has no time yet. */
    public static final VideoProgressUpdate VIDEO_TIME_NOT_READY = new VideoProgressUpdate(-1L, -1L);

    private final long currentTime;
    private final long duration;

    public VideoProgressUpdate(long currentTime, long duration) {
        this.currentTime = currentTime;
        this.duration = duration;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public long getDuration() {
        return duration;
    }
}
