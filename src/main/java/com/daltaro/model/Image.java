package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An image item whose data is the image URL.
 */
public class Image extends Entity {

    private static final long serialVersionUID = -1428410386226611021L;

    /**
     * Holds the image URL; null when the key is absent.
     */
    @JsonProperty("data")
    private String data;

    public String getData() {
        return data;
    }
}
