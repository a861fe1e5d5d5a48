/*
 * Extends the user model with creator metadata read from JSON: auto-follow, blocked, creator and
 * direct-message flags, last login date and status. Jackson fills the snake_case keys through
 * @JsonProperty. The getters are read-only, and toString prints the parent's fields followed by
 * these.
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Extra meta-data about the user who created a piece of content. This extends
 * {@link com.daltaro.model.festival.User} to house these values.
 */
public class CreatedBy extends com.daltaro.model.festival.User {
    private static final long serialVersionUID = -4195422053117891995L;

    /**
     * Kept as the raw string from the "autofollow" key, not converted to a boolean.
     */
    @JsonProperty("autofollow")
    private String autoFollow;

    @JsonProperty("is_blocked")
    private boolean isBlocked;

    @JsonProperty("is_creator")
    private boolean isCreator;

    @JsonProperty("is_direct_message_disabled")
    private boolean isDirectMessageDisabled;

    /**
     * Stored as the server's string; no date parsing happens here.
     */
    @JsonProperty("last_login_date")
    private String lastLoginDate;

    private String status;

    public String getAutoFollow() {
        return autoFollow;
    }

    public String getLastLoginDate() {
        return lastLoginDate;
    }

    public String getStatus() {
        return status;
    }

    public boolean isBlocked() {
        return isBlocked;
    }

    /**
     * Overrides the parent's isCreator, so code holding this object as a User gets the
     * "is_creator" value parsed here.
     */
    @Override
    public boolean isCreator() {
        return isCreator;
    }

    public boolean isDirectMessageDisabled() {
        return isDirectMessageDisabled;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("CreatedBy{");
        sb.append(super.toString());
        sb.append(", lastLoginDate=").append(lastLoginDate);
        sb.append(", isDirectMessageDisabled=").append(isDirectMessageDisabled);
        sb.append(", isBlocked=").append(isBlocked);
        sb.append(", autoFollow=").append(autoFollow);
        sb.append(", isCreator=").append(isCreator);
        sb.append(", status=").append(status);
        sb.append("}");
        return sb.toString();
    }
}
