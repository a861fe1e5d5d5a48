package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The creator who owns the app, as named in the template.
 */
public class Owner extends Entity {

    private static final long serialVersionUID = 8023744915283671950L;

    @JsonProperty("name")
    private String name;

    /**
     * Null when the key is absent.
     */
    @JsonProperty("profile_image")
    private String profileImage;

    public String getName() {
        return name;
    }

    /**
     * URL of the owner's profile picture.
     */
    public String getProfileImage() {
        return profileImage;
    }
}
