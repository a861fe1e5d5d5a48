package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An image served by the backend, as found by the image search, with its thumbnail.
 */
public class BackendImage extends Entity {

    private static final long serialVersionUID = 1163529006416519460L;

    /**
     * The JSON keys come from these annotations, so renaming a field is harmless but changing a
     * key string is not.
     */
    @JsonProperty("thumbnail_url")
    private String thumbnail;

    @JsonProperty("image_url")
    private String url;

    public String getThumbnail() {
        return thumbnail;
    }

    public String getUrl() {
        return url;
    }
}
