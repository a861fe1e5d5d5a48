/*
 * Holds one immutable vote tally that Jackson builds through the annotated constructor, mapping
 * answer_id and count; a JSON object without count yields 0.
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The number of votes one poll answer got.
 */
public class SequencePollResult extends Entity {

    private static final long serialVersionUID = -2296637007683624740L;

    /**
     * The fields are final and have no setters, so a result never changes after parsing.
     */
    private final String answerId;
    private final int count;

    @JsonCreator
    public SequencePollResult(@JsonProperty("answer_id") String answerId, @JsonProperty("count") int count) {
        this.answerId = answerId;
        this.count = count;
    }

    public String getAnswerId() {
        return answerId;
    }

    public int getCount() {
        return count;
    }
}
