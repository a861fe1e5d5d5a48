package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A GIF found by the GIF search, with its mp4 rendition, thumbnails and size. Width and height
 * can be changed after parsing, as the GIF grid rescales the images to fit a row.
 */
public class GifImage extends Entity {

    private static final long serialVersionUID = -5840101962633187519L;

    @JsonProperty("remote_id")
    private String remoteId;

    @JsonProperty("mp4_url")
    private String mp4Url;

    @JsonProperty("thumbnail")
    private String thumbnail;

    @JsonProperty("thumbnail_still")
    private String thumbnailStill;

    /**
     * Width and height are primitives and read 0 when absent. Any code that scales by their ratio
     * must guard against zero.
     */
    @JsonProperty("width")
    private int width;

    @JsonProperty("height")
    private int height;

    public int getHeight() {
        return height;
    }

    public String getMp4Url() {
        return mp4Url;
    }

    public String getRemoteId() {
        return remoteId;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    /**
     * A still frame of the GIF, shown in the grid before a GIF is played.
     */
    public String getThumbnailStill() {
        return thumbnailStill;
    }

    public int getWidth() {
        return width;
    }

    /**
     * These setters overwrite the parsed size, so once the grid rescales an image its original
     * dimensions are gone.
     */
    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
