/*
 * Reads one video's duration, picture size and rotation from its container metadata with
 * MediaMetadataRetriever, on the worker thread that MediaSource runs load() on. Web addresses are
 * opened by URL string with the caller's User-Agent header, and other URIs through the Context.
 * Each number goes through readNumber, so a missing or malformed value becomes 0.
 */
package com.daltaro.thirdparty.player;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.google.android.exoplayer.TrackRenderer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * A single video file (such as mp4), local or on the web, read from its container's metadata.
 */
public class ExtractorRendererBuilder extends MediaSource {

    private final Uri uri;

    public ExtractorRendererBuilder(Context context, String userAgent, Uri uri, boolean muted) {
        super(context, userAgent, muted);
        this.uri = uri;
    }

    @Override
    protected VideoTrack load() throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            String scheme = uri.getScheme();
            // Only http and https take the overload with headers; other schemes such as file or
            // content are opened through the Context.
            if ("http".equals(scheme) || "https".equals(scheme)) {
                Map<String, String> headers = new HashMap<>();
                headers.put("User-Agent", userAgent);
                retriever.setDataSource(uri.toString(), headers);
            } else {
                retriever.setDataSource(context, uri);
            }

            long durationMs = readNumber(retriever, MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A duration of 0 means missing or unparseable, so it maps to UNKNOWN_TIME_US rather
            // than a zero length; "12345" ms becomes 12,345,000 µs.
            long durationUs = durationMs > 0 ? durationMs * 1000 : TrackRenderer.UNKNOWN_TIME_US;
            return new VideoTrack(durationUs,
                    (int) readNumber(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH),
                    (int) readNumber(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT),
                    (int) readNumber(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        } catch (RuntimeException e) {
            // Runtime failures from the retriever, such as a source it cannot open, become an
            // IOException so that load() fails in one way.
            throw new IOException("Cannot read the video " + uri, e);
        } finally {
            // Runs on success and failure alike, since each load() creates its own retriever.
            retriever.release();
        }
    }

    /** A numeric metadata value, or 0 when it is missing. */
    private static long readNumber(MediaMetadataRetriever retriever, int key) {
        String value = retriever.extractMetadata(key);
        if (value == null) {
            return 0;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
