/*
 * Holds a typed preview: type names the kind, and the payload sits in media or url.
 * User.initializePreview builds one whose Media holds a single Asset. toString prints type and
 * media but not url.
 */
package com.daltaro.model.festival;

import com.daltaro.model.Entity;

public class Preview extends Entity {
    private static final long serialVersionUID = -7145378658766126880L;

    /**
     * These are the values meant for type; nothing in this class checks that type is one of them.
     */
    public static final String TEXT = "text";
    public static final String MEDIA = "media";
    public static final String URL = "url";

    String type;
    Media media;

    public Preview() {
    }

    public Media getMedia() {
        return media;
    }

    @Type
    public String getType() {
        return type;
    }

    public UserUrl getUrl() { return url; }

    public void setMedia(Media media) {
        this.media = media;
    }

    UserUrl url;

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "Preview{" +
                "type='" + type + '\'' +
                ", media=" + media +
                '}';
    }

    /**
     * Has no Retention annotation, so it gets Java's default CLASS retention: it is kept in class
     * files but is not visible to reflection at runtime.
     */
    public @interface Type {
    }
}
