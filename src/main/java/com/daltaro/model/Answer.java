/*
 * One answer option, read from JSON whose snake_case keys are mapped onto camelCase fields. It
 * holds a label with optional media URLs, an order, correctness, points and currency. Setters
 * exist for the scalar fields so the object can also be built in code. media and mediaType have
 * getters but no setters, so they come only from JSON.
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class Answer extends Entity {
    private static final long serialVersionUID = -2028968906003492206L;

    private String currency;

    /**
     * Read from the JSON key display_order.
     */
    @JsonProperty("display_order")
    private int displayOrder;

    /**
     * The JSON key is answer_id, not id.
     */
    @JsonProperty("answer_id")
    private String id;

    /**
     * Read from the JSON key is_correct. In code it is set through setIsCorrect and read through
     * isCorrect().
     */
    @JsonProperty("is_correct")
    private boolean isCorrect;

    private String label;

    /**
     * Read from the JSON key label_media_url.
     */
    @JsonProperty("label_media_url")
    private String labelMediaUrl;

    /**
     * Read from the JSON key label_thumbnail_url.
     */
    @JsonProperty("label_thumbnail_url")
    private String labelThumbnailUrl;

    private List<Media> media;

    /**
     * Read from the JSON key media_type. There is no setter, so only deserialization fills this.
     */
    @JsonProperty("media_type")
    private MediaType mediaType;

    private int points;

    public String getCurrency() {
        return currency;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getLabelMediaUrl() {
        return labelMediaUrl;
    }

    public String getLabelThumbnailUrl() {
        return labelThumbnailUrl;
    }

    public List<Media> getMedia() {
        return media;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public int getPoints() {
        return points;
    }

    public boolean isCorrect() {
        return isCorrect;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsCorrect(boolean isCorrect) {
        this.isCorrect = isCorrect;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLabelMediaUrl(String labelMediaUrl) {
        this.labelMediaUrl = labelMediaUrl;
    }

    public void setLabelThumbnailUrl(String labelThumbnailUrl) {
        this.labelThumbnailUrl = labelThumbnailUrl;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    @Override
    public String toString() {
        return "Answer{"
            + "id='" + id + '\''
            + ", label='" + label + '\''
            + ", labelMediaUrl='" + labelMediaUrl + '\''
            + ", labelThumbnailUrl='" + labelThumbnailUrl + '\''
            + ", displayOrder=" + displayOrder
            + ", isCorrect='" + isCorrect + '\''
            + ", points=" + points
            + ", currency='" + currency + '\''
            + ", mediaType=" + mediaType
            + ", media=" + media
            + '}';
    }
}
