package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.daltaro.fragments.NotificationFragment;

/**
 * This class represents a notifications screen entity.
 */
@ComponentHandlerMapping(NotificationFragment.class)
public class NotificationsScreen extends Screen {

    /**
     * This field is package-private, not private, but it still serves as the serialization
     * version.
     */
    static final long serialVersionUID = -6048307403256323728L;

    /**
     * Jackson supplies the "id"; this class declares no fields of its own.
     */
    public NotificationsScreen(@JsonProperty("id") String id) {
        super(id);
    }

    /**
     * Generates a String representation of a NotificationsScreen
     */
    @Override
    public String toString() {
        // Wraps Screen's own string form so that the subclass is visible in logs.
        return "NotificationsScreen{" + super.toString() + "}";
    }
}
