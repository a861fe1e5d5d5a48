package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * One page of a feed stream. Items are polymorphic on "type", so a page can mix sequences and
 * shelves.
 */
public class Feed extends Entity {

    private static final long serialVersionUID = -1987436150918452617L;

    /**
     * Null when the page has no "items" key, so callers must check before iterating.
     */
    @JsonProperty("items")
    private List<AbstractSequence> items;

    public List<AbstractSequence> getItems() {
        return items;
    }
}
