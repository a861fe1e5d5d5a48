package com.daltaro.video;

import android.os.Build;

/**
 * Chooses between the HLS and mp4 renditions of a video.
 */
public class VideoFormatSupport {

    /**
     * True where HLS playback can't be used: the HLS renderer needs the MediaCodec APIs of
     * Android 4.1 (API 16), so older devices play the mp4 rendition.
     */
    public static boolean preferMp4() {
        // JELLY_BEAN is API 16, so API 15 and below get mp4.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN;
    }
}
