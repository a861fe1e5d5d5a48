/*
 * Maps post category strings from JSON to enum constants and back, using each constant's exact
 * name in both directions; input that matches no constant becomes unknown instead of failing.
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * A category from a post.
 * Values that are missing or not listed here map to {@link #unknown}.
 */
public enum Category {
    owner_announcement,
    owner_image,
    owner_image_meme,
    owner_image_repost,
    owner_image_secret,
    owner_meme_repost,
    owner_meme_secret,
    owner_poll,
    owner_secret_repost,
    owner_video,
    owner_video_remix,
    owner_video_repost,

    stream,

    ugc_image,
    ugc_image_meme,
    ugc_image_repost,
    ugc_image_secret,
    ugc_meme_repost,
    ugc_meme_secret,
    ugc_poll,
    ugc_secret_repost,
    ugc_video,
    ugc_video_remix,
    ugc_video_repost,

    ugc_text,
    ugc_text_repost,
    owner_text,
    owner_text_repost,

    unknown;

    @JsonCreator
    public static Category forValue(String value) {
        Category category;
        // valueOf(null) throws NullPointerException, which the catch below would not handle, so
        // null and empty input are settled here.
        if (value == null || value.isEmpty()) {
            category = unknown;
        } else {
            try {
                // Matching is exact and case-sensitive: "ugc_poll" gives ugc_poll, while
                // "UGC_POLL" falls to unknown.
                category = Category.valueOf(value);
            } catch (IllegalArgumentException e) {
                category = unknown;
            }
        }
        return category;
    }

    @JsonValue
    public String toValue() {
        return toString();
    }
}
