package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A notification the app schedules on the device itself, such as the one shown when a vote
 * cooldown ends. The identifier tells which event it belongs to.
 */
public class LocalNotification extends Entity {

    private static final long serialVersionUID = -818335740254960917L;

    /**
     * Both fields are null when the JSON lacks them.
     */
    @JsonProperty("identifier")
    private String identifier;

    @JsonProperty("message")
    private String message;

    public String getIdentifier() {
        return identifier;
    }

    public String getMessage() {
        return message;
    }
}
