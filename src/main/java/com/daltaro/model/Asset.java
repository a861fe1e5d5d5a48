/*
 * A deprecated media asset model whose snake_case JSON keys map onto fields for playback flags,
 * ordering, MIME type, remote source details and a background color. The color is kept as the raw
 * hex string it arrived as. It is converted to an Android color int on every getBackgroundColor
 * call, which throws the checked InvalidColorException when the string is missing or cannot be
 * parsed. Most fields also have setters, so an Asset can be built in code as well as from JSON.
 */
package com.daltaro.model;

import android.support.annotation.StringDef;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;

@Deprecated
public class Asset extends Entity {
    public static final String REMOTE_SOURCE_YOUTUBE = "youtube";

    private static final long serialVersionUID = 1704427871497689204L;

    @JsonProperty("audio_muted")
    private boolean audioMuted;

    @JsonProperty("background_color")
    private String backgroundColor;

    private int bitrate;
    private String data;

    @JsonProperty("display_order")
    private int displayOrder;

    @JsonProperty("asset_id")
    private String id;

    private boolean loop;

    @JsonProperty("mime_type")
    private String mimeType;

    @JsonProperty("node_id")
    private String nodeId;

    @JsonProperty("player_controls_disabled")
    private boolean playerControlsDisabled;

    @JsonProperty("remote_content_id")
    private String remoteContentId;

    @JsonProperty("remote_playback")
    private boolean remotePlayback;

    @JsonProperty("remote_source")
    private String remoteSource;

    private Speed speed;

    @JsonProperty("stream_autoplay")
    private boolean streamAutoplay;

    private Type type;

    // Parses a hex RGB string (without '#') into a color int.
    static int convertColorString(String color) throws InvalidColorException {
        if (color == null) {
            throw new InvalidColorException(null);
        }

        try {
            // Locale.US fixes the formatting locale so the result is plain ASCII hex that
            // parseColor can read.
            return android.graphics.Color.parseColor(String.format(Locale.US, "#%06x", Long.parseLong(color, 16)));
        } catch (IllegalArgumentException ex) {
            throw new InvalidColorException(color);
        }
    }

    public boolean getAudioMuted() {
        return audioMuted;
    }

    /**
     * Parses on every call without caching, so a bad stored string fails each time it is read.
     */
    public int getBackgroundColor() throws InvalidColorException {
        return convertColorString(backgroundColor);
    }

    public int getBitrate() {
        return bitrate;
    }

    public String getData() {
        return data;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public String getId() {
        return id;
    }

    public boolean getLoop() {
        return loop;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getNodeId() {
        return nodeId;
    }

    public boolean getPlayerControlsDisabled() {
        return playerControlsDisabled;
    }

    public String getRemoteContentId() {
        return remoteContentId;
    }

    public String getRemoteSource() {
        return remoteSource;
    }

    public Speed getSpeed() {
        return speed;
    }

    public boolean getStreamAutoplay() {
        return streamAutoplay;
    }

    public Type getType() {
        return type;
    }

    public boolean isRemotePlayback() {
        return remotePlayback;
    }

    public void setAudioMuted(boolean audioMuted) {
        this.audioMuted = audioMuted;
    }

    /**
     * Package-private, so only code in com.daltaro.model can set the raw color string directly.
     */
    void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public void setPlayerControlsDisabled(boolean playerControlsDisabled) {
        this.playerControlsDisabled = playerControlsDisabled;
    }

    public void setSpeed(Speed speed) {
        this.speed = speed;
    }

    public void setStreamAutoplay(boolean streamAutoplay) {
        this.streamAutoplay = streamAutoplay;
    }

    public void setType(Type type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "Asset{"
                + "id='" + id + '\''
                + ", nodeId='" + nodeId + '\''
                + ", audioMuted=" + audioMuted
                + ", displayOrder=" + displayOrder
                + ", type=" + type
                + ", data='" + data + '\''
                + ", loop='" + loop + '\''
                + ", mimeType='" + mimeType + '\''
                + ", playerControlsDisabled=" + playerControlsDisabled
                + ", streamAutoplay=" + streamAutoplay
                + ", speed='" + speed + '\''
                + ", bitrate=" + bitrate + '\''
                + ", backgroundColor=" + backgroundColor + '\''
                + ", remotePlayback=" + remotePlayback + '\''
                + ", remoteSource=" + remoteSource + '\''
                + ", remoteContentId=" + remoteContentId
                + '}';
    }

    /**
     * A checked exception, so every caller of getBackgroundColor must handle a missing or
     * malformed color. The message carries the rejected value, or "null".
     */
    public static class InvalidColorException extends Exception {
        InvalidColorException(String invalidValue) {
            super("Inavlid color string: " + invalidValue);
        }
    }

    /**
     * A source-retention lint check for remote-source strings, with REMOTE_SOURCE_YOUTUBE as its
     * only allowed value.
     */
    @StringDef({
            Asset.REMOTE_SOURCE_YOUTUBE
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface RemoteSource {
    }
}
