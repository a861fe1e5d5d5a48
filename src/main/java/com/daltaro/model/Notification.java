/*
 * Models one notification as read from JSON: an id, display order, subject, body, deep link, type,
 * read flag, creation and upload times, creator, and two image URLs. An annotation binds each
 * field to its snake_case JSON key. The members only store and return fields.
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

public class Notification extends Entity
{
    private static final long serialVersionUID = -4008478058914207227L;

    /**
     * Candidate values for type. setType accepts any string, so code comparing getType() against
     * these constants must also handle other values and null.
     */
    public static final String ANNOUNCEMENT = "announcement";
    public static final String NEW_FOLLOWER = "new_follower";

    @JsonProperty("id")
    private String id;
    /**
     * Held as a String, so any ordering on it as text compares character by character: 10 sorts
     * before 9.
     */
    @JsonProperty("display_order")
    private String displayOrder;
    @JsonProperty("subject")
    private String subject;
    @JsonProperty("body")
    private String body;
    /**
     * The JSON key is deeplink, all lower case, while the field and accessors spell it deepLink.
     */
    @JsonProperty("deeplink")
    private String deepLink;
    @JsonProperty("type")
    private String type;
    @JsonProperty("is_read")
    private boolean isRead;
    @JsonProperty("created_at")
    private Date createdAt;
    /**
     * createdBy has a getter but no setter in this class.
     */
    @JsonProperty("created_by")
    private CreatedBy createdBy;
    @JsonProperty("uploaded_at")
    private Date uploadedAt;
    @JsonProperty("creator_profile_image_url")
    private String creatorProfileImageUrl;
    @JsonProperty("media_preview_image_url")
    private String mediaPreviewImageUrl;

    public String getBody()
    {
        return body;
    }

    public Date getCreatedAt()
    {
        return createdAt;
    }

    public CreatedBy getCreatedBy()
    {
        return createdBy;
    }

    public String getCreatorProfileImageUrl()
    {
        return creatorProfileImageUrl;
    }

    public String getDeepLink()
    {
        return deepLink;
    }

    public String getDisplayOrder()
    {
        return displayOrder;
    }

    public String getId()
    {
        return id;
    }

    public String getMediaPreviewImageUrl()
    {
        return mediaPreviewImageUrl;
    }

    public String getSubject()
    {
        return subject;
    }

    public String getType()
    {
        return type;
    }

    public Date getUploadedAt()
    {
        return uploadedAt;
    }

    public boolean isRead()
    {
        return isRead;
    }

    public void setBody(String body)
    {
        this.body = body;
    }

    /**
     * setCreatedAt and setUploadedAt store the Date passed in, so later changes the caller makes
     * to it show here.
     */
    public void setCreatedAt(Date createdAt)
    {
        this.createdAt = createdAt;
    }

    public void setCreatorProfileImageUrl(String creatorProfileImageUrl)
    {
        this.creatorProfileImageUrl = creatorProfileImageUrl;
    }

    public void setDeepLink(String deepLink)
    {
        this.deepLink = deepLink;
    }

    public void setDisplayOrder(String displayOrder)
    {
        this.displayOrder = displayOrder;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setMediaPreviewImageUrl(String mediaPreviewImageUrl)
    {
        this.mediaPreviewImageUrl = mediaPreviewImageUrl;
    }

    public void setRead(boolean isRead)
    {
        this.isRead = isRead;
    }

    public void setSubject(String subject)
    {
        this.subject = subject;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public void setUploadedAt(Date uploadedAt)
    {
        this.uploadedAt = uploadedAt;
    }

    @Override
    public String toString()
    {
        // The labels updatedAt, userProfileImageUrl and mediaPreviewUrl stand for the uploadedAt,
        // creatorProfileImageUrl and mediaPreviewImageUrl fields, so search the output under those
        // labels.
        return "Notification{" +
                "id='" + id + '\'' +
                ",displayOrder='" + displayOrder + '\'' +
                ",subject='" + subject + '\'' +
                ",body='" + body + '\'' +
                ",deepLink='" + deepLink + '\'' +
                ",type='" + type + '\'' +
                ",isRead='" + isRead + '\'' +
                ",createdAt='" + createdAt + '\'' +
                ",createdBy='" + createdBy + '\'' +
                ",updatedAt='" + uploadedAt + '\'' +
                ",userProfileImageUrl='" + creatorProfileImageUrl + '\'' +
                ",mediaPreviewUrl='" + mediaPreviewImageUrl + '\'' +
                '}';
    }
}
