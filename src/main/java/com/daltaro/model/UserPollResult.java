package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The answer the current user gave to a poll; a null or empty answer id means not answered yet.
 */
public class UserPollResult extends Entity {

    private static final long serialVersionUID = 8904338174002614497L;

    @JsonProperty("sequence_id")
    private String sequenceId;

    @JsonProperty("answer_id")
    private String answerId;

    @JsonCreator
    public UserPollResult(@JsonProperty("sequence_id") String sequenceId, @JsonProperty("answer_id") String answerId) {
        this.sequenceId = sequenceId;
        this.answerId = answerId;
    }

    public String getAnswerId() {
        return answerId;
    }

    /**
     * Passing null or an empty string marks the poll as not answered.
     */
    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public void setSequenceId(String sequenceId) {
        this.sequenceId = sequenceId;
    }
}
