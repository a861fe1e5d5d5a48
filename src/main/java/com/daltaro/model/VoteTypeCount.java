package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * How many votes of one vote type a sequence has; counted up locally as votes are cast.
 */
public class VoteTypeCount extends Entity {

    private static final long serialVersionUID = -2705566812497722862L;

    @JsonProperty("votetype_id")
    private String id;

    @JsonProperty("count")
    private long count;

    /**
     * Adds one local vote of this type; the count starts at what the reply sent, or zero without a
     * count key.
     */
    public void addCount() {
        count++;
    }

    public long getCount() {
        return count;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
