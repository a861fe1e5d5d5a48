/*
 * Hashtag model parsed from JSON, with a follow flag from "am_following". Equality and hashing
 * depend only on the tag text, so two instances with different ids or counts but the same tag are
 * interchangeable in sets and map keys.
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Represents a hashtag; equality is by tag.
 */
public class Hashtag extends Entity {
    private static final long serialVersionUID = 3658883167001911980L;

    /**
     * The count is kept as a string exactly as received, not parsed as a number.
     */
    private String count;
    private String id;

    @JsonProperty("am_following")
    private boolean isFollowing;

    private String tag;

    public String getCount() {
        return count;
    }

    public String getId() {
        return id;
    }

    public String getTag() {
        return tag;
    }

    public boolean isFollowing() {
        return isFollowing;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setIsFollowing(boolean follow) {
        isFollowing = follow;
    }

    public void setTag(String aTag) {
        tag = aTag;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("{");
        sb.append("id=").append(id).append('\'');
        sb.append(", tag=").append(tag);
        sb.append(", am_following=").append(isFollowing);
        sb.append('}');
        return sb.toString();
    }

    /**
     * A null tag hashes to 0, consistent with equals treating two null tags as equal.
     */
    @Override
    public int hashCode() {
        return tag != null ? tag.hashCode() : 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Compares exact runtime classes, so a subclass instance never equals a plain Hashtag even
        // when the tags match.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final Hashtag hashtag = (Hashtag)o;

        // Case-sensitive string equality: "Music" and "music" are different hashtags.
        if (tag != null ? !tag.equals(hashtag.tag) : hashtag.tag != null) {
            return false;
        }

        return true;
    }
}
