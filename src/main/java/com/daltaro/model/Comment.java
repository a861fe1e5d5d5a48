/*
 * Models one user comment on an asset as read from and written to JSON, with identity resting only
 * on the id. Setting the text also rebuilds the set of mentions parsed from it, and the two lookup
 * methods search that set by either mention format. Setting a user copies its id into userId, so
 * the two stay in step unless setUserId is called afterwards.
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Comments represent user comments on content.
 */
public class Comment extends Entity {
    private static final long serialVersionUID = -6052232798405459925L;

    @JsonProperty("asset_id")
    private String assetId;

    private int flags;

    private String id;

    private List<Media> media;

    @JsonProperty("media_type")
    private MediaType mediaType;

    /**
     * Kept out of JSON in both directions, so it holds a value only once code sets it on this
     * object.
     */
    @JsonIgnore
    private String mediaUploadUrl;

    @JsonProperty("media_url")
    private String mediaUrl;

    /**
     * Derived state: setText replaces this set, and it is never read from or written to JSON.
     */
    @JsonIgnore
    private Set<Mention> mentions = new HashSet<>();

    @JsonProperty("parent_id")
    private String parentId;

    @JsonProperty("posted_at")
    private Date postedAt;

    @JsonProperty("realtime")
    private Float realTime;

    @JsonProperty("sequence_id")
    private String sequenceId;

    @JsonProperty("should_autoplay")
    private boolean shouldAutoplay;

    private String text;

    @JsonProperty("thumbnail_url")
    private String thumbnailUrl;

    private com.daltaro.model.festival.User user;

    @JsonProperty("user_id")
    private String userId;

    @Override
    public boolean equals(Object o) {
        // Starts true so that when both ids are null the comments compare equal, matching the hash
        // of 0 both get.
        boolean result = true;
        if (this == o) {
            result = true;
        } else if (o == null || getClass() != o.getClass()) {
            result = false;
        } else {
            final Comment comment = (Comment) o;

            // Other fields are ignored: two comments with id "c1" but different text are equal.
            if (id != null) {
                result = id.equals(comment.id);
            } else if (comment.id != null) {
                result = false;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Uses only the id to agree with equals; a null id hashes to 0.
        return id != null ? id.hashCode() : 0;
    }

    public String getAssetId() {
        return assetId;
    }

    public int getFlags() {
        return flags;
    }

    public String getId() {
        return id;
    }

    public List<Media> getMedia() {
        return media;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public String getMediaUploadUrl() {
        return mediaUploadUrl;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    /**
     * Linear search of the mention set for the first mention whose displayable form equals the
     * argument; returns null when none match. With duplicates the pick follows HashSet iteration
     * order, which is not fixed.
     */
    public Mention getMentionForDisplayableFormat(final String displayableMention) {
        Mention result = null;
        for (Mention mention : getPersistableMentions()) {
            if (mention.getDisplayableMentionFormat().equals(displayableMention)) {
                result = mention;
                break;
            }
        }
        return result;
    }

    /**
     * Same search as above, keyed on the persistable form.
     */
    public Mention getMentionForPersistableFormat(final String persistableMention) {
        Mention result = null;
        for (Mention mention : getPersistableMentions()) {
            if (mention.getPersistableMentionFormat().equals(persistableMention)) {
                result = mention;
                break;
            }
        }
        return result;
    }

    public String getParentId() {
        return parentId;
    }

    /**
     * Returns the live set, so changes made through it show up in later lookups until setText
     * replaces it.
     */
    public Set<Mention> getPersistableMentions() {
        return mentions;
    }

    public Date getPostedAt() {
        return postedAt;
    }

    public Float getRealTime() {
        return realTime;
    }

    public String getSequenceId() {
        return sequenceId;
    }

    public String getText() {
        return text;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public com.daltaro.model.festival.User getUser() {
        return user;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isShouldAutoplay() {
        return shouldAutoplay;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMedia(List<Media> media) {
        this.media = media;
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public void setMediaUploadUrl(String mediaUploadUrl) {
        this.mediaUploadUrl = mediaUploadUrl;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setPostedAt(Date postedAt) {
        this.postedAt = postedAt;
    }

    public void setRealTime(Float realTime) {
        this.realTime = realTime;
    }

    public void setSequenceId(String sequenceId) {
        this.sequenceId = sequenceId;
    }

    public void setShouldAutoplay(boolean shouldAutoplay) {
        this.shouldAutoplay = shouldAutoplay;
    }

    public void setText(String text) {
        // Mentions are rebuilt from the new text on each call, including when Jackson sets the
        // text during deserialization, so any set built earlier is dropped.
        this.mentions = Mention$MentionFactory.extractPersistableMentionsFromComment(text);
        this.text = text;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setUser(com.daltaro.model.festival.User user) {
        this.user = user;
        // user must not be null, since its id is read here.
        this.userId = user.getId();
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Lists every field, including the derived mentions.
        return "Comment{" +
                "assetId='" + assetId + '\'' +
                ", flags=" + flags +
                ", id='" + id + '\'' +
                ", media=" + media +
                ", mediaType=" + mediaType +
                ", mediaUploadUrl='" + mediaUploadUrl + '\'' +
                ", mediaUrl='" + mediaUrl + '\'' +
                ", mentions=" + mentions +
                ", parentId='" + parentId + '\'' +
                ", postedAt=" + postedAt +
                ", realTime=" + realTime +
                ", sequenceId='" + sequenceId + '\'' +
                ", shouldAutoplay=" + shouldAutoplay +
                ", text='" + text + '\'' +
                ", thumbnailUrl='" + thumbnailUrl + '\'' +
                ", user=" + user +
                ", userId='" + userId + '\'' +
                '}';
    }
}
