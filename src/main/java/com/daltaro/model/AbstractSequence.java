/*
 * A Jackson-mapped model for a sequence whose JSON "type" property picks the concrete class. The
 * value "shelf" builds a Shelf, and "sequence" and "stream" build a Sequence. Any other or missing
 * value, "header" included, falls back to Sequence as the default. Because visible is true, the
 * type string is also written into the type field rather than being consumed. Equality and hashing
 * depend on id alone. streamId never comes from JSON and is filled only through setStreamId.
 */
package com.daltaro.model;

import android.support.annotation.StringDef;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "type",
        defaultImpl = Sequence.class,
        visible = true)
@JsonSubTypes({
        @JsonSubTypes.Type(value = Shelf.class, name = "shelf"),
        @JsonSubTypes.Type(value = Sequence.class, name = "sequence"),
        @JsonSubTypes.Type(value = Sequence.class, name = "stream") })
public class AbstractSequence extends Entity {
    private static final long serialVersionUID = -8560004607162739614L;
    public static final String SUBTYPE_TRENDING_USER = "user";
    public static final String SUBTYPE_TRENDING_HASHTAG = "hashtag";
    public static final String SUBTYPE_FEATURED_PLAYLIST = "playlist";
    public static final String SUBTYPE_MARQUEE = "marquee";
    public static final String SUBTYPE_FEATUREDCOLLECTION = "featuredCollection";
    public static final String SUBTYPE_TRENDINGTOPIC = "trendingTopic";

    public static final String TYPE_SHELF = "shelf";
    public static final String TYPE_HEADER = "header";
    public static final String TYPE_SEQUENCE = "sequence";
    public static final String TYPE_STREAM = "stream";

    @SequenceSubtype
    protected String subtype;

    @SequenceType
    protected String type;

    protected String id;
    protected String name;
    protected String title;

    // Excluded from JSON in both directions, so setStreamId is the only way this gets a value.
    @JsonIgnore
    protected String streamId;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStreamId() {
        return streamId;
    }

    public String getSubtype() {
        return subtype;
    }

    public String getTitle() {
        return title;
    }

    @SequenceType
    public String getType() {
        return type;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public void setType(@SequenceType String type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing exact classes means a Shelf and a Sequence with the same id are never equal.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        AbstractSequence sequence = (AbstractSequence) o;

        // Two sequences with null ids count as equal.
        return id != null ? id.equals(sequence.id) : sequence.id == null;

    }

    @Override
    public int hashCode() {
        // Kept consistent with equals: a null id hashes to 0, and equal ids give equal hashes.
        return id != null ? id.hashCode() : 0;
    }

    // Source retention means lint checks these values at compile time only; strings arriving from
    // JSON are not restricted at runtime.
    @StringDef({
            AbstractSequence.SUBTYPE_TRENDING_USER,
            AbstractSequence.SUBTYPE_TRENDING_HASHTAG,
            AbstractSequence.SUBTYPE_FEATURED_PLAYLIST,
            AbstractSequence.SUBTYPE_MARQUEE,
            AbstractSequence.SUBTYPE_FEATUREDCOLLECTION,
            AbstractSequence.SUBTYPE_TRENDINGTOPIC
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface SequenceSubtype {
    }

    @StringDef({
            AbstractSequence.TYPE_HEADER,
            AbstractSequence.TYPE_STREAM,
            AbstractSequence.TYPE_SHELF,
            AbstractSequence.TYPE_SEQUENCE
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface SequenceType {
    }

}
