/*
 * A Jackson-filled model holding only whether the user's VIP subscription is active.
 */
package com.daltaro.model.festival;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.daltaro.model.Entity;

/**
 * The user's VIP subscription state.
 */
public class VipData extends Entity {

    private static final long serialVersionUID = 4410625263117830452L;

    /**
     * Read from the is_active key; the field stays false when the key is absent.
     */
    @JsonProperty("is_active")
    boolean active;

    public boolean isActive() {
        return active;
    }
}
