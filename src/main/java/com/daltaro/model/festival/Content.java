package com.daltaro.model.festival;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.daltaro.model.Entity;
import com.daltaro.model.Image;

/**
 * One piece of festival content. The type ("image", "gif", "video", or "spinner" for the local
 * loading cell) tells which of image, gif and video holds the media.
 */
public class Content extends Entity {

    private static final long serialVersionUID = -2236105484211869710L;

    String id;
    String type;
    String title;
    @JsonProperty("released_at")
    long releasedAt;
    Preview preview;
    /**
     * Read the one of image, gif and video that the type names; the others may be null.
     */
    Image image;
    Video gif;
    Video video;

    /**
     * Jackson builds an instance through this constructor and then fills the fields directly.
     */
    public Content() { }

    public Video getGif() {
        return gif;
    }

    public String getId() {
        return id;
    }

    public Image getImage() {
        return image;
    }

    public Preview getPreview() {
        return preview;
    }

    /**
     * Release time in milliseconds since the epoch.
     */
    public long getReleasedAt() {
        return releasedAt;
    }

    /**
     * The time the feed is ordered and paged by, which is the release time.
     */
    public long getTimeStamp() {
        return releasedAt;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public Video getVideo() {
        return video;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Lets a content be made locally, such as the "spinner" loading cell, which has no media.
     */
    public void setType(String type) {
        this.type = type;
    }
}
