/*
 * Works out an HLS stream's duration and picture size by downloading its playlists over HTTP with
 * the caller's User-Agent. load() first looks for a variant entry; if there is one, it takes that
 * entry's RESOLUTION and replaces the lines with the variant's playlist, resolved against the
 * master URL. It then adds up the segment durations, but reports a length only when an end tag is
 * present. fetchPlaylist keeps trimmed non-blank lines and rejects a body that does not start with
 * #EXTM3U.
 */
package com.daltaro.thirdparty.player;

import android.content.Context;

import com.google.android.exoplayer.TrackRenderer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An HTTP live stream (m3u8), read from its playlists.
 */
public class HlsVideoPlayer extends MediaSource {

    /**
     * Captures width and height from an attribute such as RESOLUTION=1280x720, giving groups 1280
     * and 720.
     */
    private static final Pattern RESOLUTION = Pattern.compile("RESOLUTION=(\\d+)x(\\d+)");

    private final String url;

    public HlsVideoPlayer(Context context, String userAgent, String url, boolean muted) {
        super(context, userAgent, muted);
        this.url = url;
    }

    @Override
    protected VideoTrack load() throws IOException {
        List<String> lines = fetchPlaylist(url);
        // Width and height stay 0 for a media playlist or for a variant without RESOLUTION, and
        // VideoTrack takes 0 as not known.
        int width = 0;
        int height = 0;

        // A master playlist lists the variant streams; the first one is played.
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            if (line.startsWith("#EXT-X-STREAM-INF:")) {
                Matcher matcher = RESOLUTION.matcher(line);
                if (matcher.find()) {
                    width = Integer.parseInt(matcher.group(1));
                    height = Integer.parseInt(matcher.group(2));
                }
                // The variant's URI must be the next line that is not a tag; the end of the list
                // or another tag there means no stream is named.
                if (i + 1 >= lines.size() || lines.get(i + 1).startsWith("#")) {
                    throw new IOException("No stream listed in " + url);
                }
                // The two-argument URL resolves a relative entry such as "low/index.m3u8" against
                // the master playlist's URL, and an absolute entry replaces it.
                lines = fetchPlaylist(new URL(new URL(url), lines.get(i + 1)).toString());
                break;
            }
        }

        // The segments add up to the stream's length; without an end tag the stream is live and
        // its length is not known.
        double seconds = 0;
        boolean ended = false;
        for (String line : lines) {
            if (line.startsWith("#EXTINF:")) {
                String value = line.substring("#EXTINF:".length());
                int comma = value.indexOf(',');
                // The duration is the text before the comma, as in "#EXTINF:9.009,title" giving
                // 9.009; a malformed number throws NumberFormatException, which MediaSource hands
                // to the player as the load error.
                seconds += Double.parseDouble((comma >= 0 ? value.substring(0, comma) : value).trim());
            } else if (line.startsWith("#EXT-X-ENDLIST")) {
                ended = true;
            }
        }
        // Seconds become microseconds by truncating, e.g. segments of 10.0 and 4.5 s give
        // 14,500,000 µs.
        long durationUs = ended ? (long) (seconds * 1000000) : TrackRenderer.UNKNOWN_TIME_US;
        return new VideoTrack(durationUs, width, height, 0);
    }

    /** The playlist's non-blank lines, trimmed. */
    private List<String> fetchPlaylist(String playlistUrl) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(playlistUrl).openConnection();
        connection.setRequestProperty("User-Agent", userAgent);
        try {
            // Statuses of 400 and above fail before the body is read.
            if (connection.getResponseCode() >= 400) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + playlistUrl);
            }
            List<String> lines = new ArrayList<>();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    line = line.trim();
                    if (!line.isEmpty()) {
                        lines.add(line);
                    }
                }
            } finally {
                reader.close();
            }
            // Blank lines have already been dropped, so the first kept line must be the #EXTM3U
            // header.
            if (lines.isEmpty() || !lines.get(0).startsWith("#EXTM3U")) {
                throw new IOException("Not an HLS playlist: " + playlistUrl);
            }
            return lines;
        } finally {
            // Disconnects whether the read succeeded or threw.
            connection.disconnect();
        }
    }
}
