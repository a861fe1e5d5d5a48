/*
 * Models a stream header that Jackson reads from JSON. The "name" property chooses between a
 * static profile header and a floating profile header, and each holds its button images as
 * TemplateImage values. Any other or missing name yields a plain StreamHeader. All three share the
 * animated badge from the base class, and once Jackson has filled the fields they are read only
 * through getters.
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * Jackson reads the type id from the "name" property of the same JSON object; defaultImpl makes an
 * absent or unregistered id fall back to the base class instead of failing the parse.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "name", defaultImpl = StreamHeader.class)
@JsonSubTypes({
        @JsonSubTypes.Type(value = StreamHeader.StaticProfileHeader.class, name = "staticProfile.streamHeader"),
        @JsonSubTypes.Type(value = StreamHeader.FloatingProfileHeader.class, name = "floatingProfile.streamHeader") })
public class StreamHeader extends Entity
{
    private static final long serialVersionUID = 4889228452439748719L;

    protected AnimatedBadge animatedBadge;

    public AnimatedBadge getAnimatedBadge()
    {
        return animatedBadge;
    }

    @Override
    public String toString() {
        return "StreamHeader{" +
                '}';
    }

    // Chosen when name is "staticProfile.streamHeader"; it holds three profile button images, each
    // left null if its snake_case key is absent.
    public static class StaticProfileHeader extends StreamHeader
    {
        static final long serialVersionUID = 4734224068262277143L;

        @JsonProperty("edit_profile_button")
        TemplateImage editProfileButton;
        @JsonProperty("follow_profile_button")
        TemplateImage followProfileButton;
        @JsonProperty("following_profile_button")
        TemplateImage followingProfileButton;

        public TemplateImage getEditProfileButton()
        {
            return editProfileButton;
        }

        public TemplateImage getFollowProfileButton()
        {
            return followProfileButton;
        }

        public TemplateImage getFollowingProfileButton()
        {
            return followingProfileButton;
        }

        @Override
        public String toString() {
            return "StaticProfileHeader{" +
                    "editProfileButton=" + editProfileButton +
                    ", followProfileButton=" + followProfileButton +
                    ", followingProfileButton=" + followingProfileButton +
                    '}';
        }
    }

    // Chosen when name is "floatingProfile.streamHeader"; it holds the follow and following
    // floating button images.
    public static class FloatingProfileHeader extends StreamHeader
    {
        static final long serialVersionUID = 2424009101067971819L;

        @JsonProperty("user_follow_floating_button")
        TemplateImage userFollowFloatingButton;
        @JsonProperty("user_following_floating_button")
        TemplateImage userFollowingFloatingButton;

        public TemplateImage getUserFollowFloatingButton()
        {
            return userFollowFloatingButton;
        }

        public TemplateImage getUserFollowingFloatingButton()
        {
            return userFollowingFloatingButton;
        }

        @Override
        public String toString() {
            return "FloatingProfileHeader{" +
                    "userFollowFloatingButton=" + userFollowFloatingButton +
                    ", userFollowingFloatingButton=" + userFollowingFloatingButton +
                    '}';
        }
    }
}
