package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.daltaro.fragments.SettingsFragment;

/**
 * This class represents a settings screen entity.
 */
@ComponentHandlerMapping(SettingsFragment.class)
public class SettingsScreen extends Screen {

    /**
     * Package-private serialization version; change it only when breaking serialized
     * compatibility.
     */
    static final long serialVersionUID = 3933501985922039186L;

    /**
     * Jackson passes the "id" to Screen; this class adds no fields.
     */
    public SettingsScreen(@JsonProperty("id") String id) {
        super(id);
    }

    /**
     * Generates a String representation of the SettingsScreen
     */
    @Override
    public String toString() {
        // Wraps the superclass output so that the concrete type shows in logs.
        return "SettingsScreen{" + super.toString() + "}";
    }
}
