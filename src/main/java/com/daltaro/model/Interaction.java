package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A question inside a node; a poll has one interaction with its two answers.
 */
public class Interaction extends Entity {

    private static final long serialVersionUID = -6672416300861853412L;

    /**
     * Null when the key is absent. Nothing here enforces the two answers a poll has.
     */
    @JsonProperty("answers")
    private List<Answer> answers;

    public List<Answer> getAnswers() {
        return answers;
    }
}
