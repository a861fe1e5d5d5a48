/*
 * Models one direct message as read from JSON: ids for the message and its conversation, the
 * sender's and other participant's names, ids and user objects, a posted time, a read flag, text,
 * and media given both as a single URL and type and as a list. Annotated fields map to snake_case
 * keys, while text and media use their field names. getOtherInterlocutorAvatar is the only
 * computed value, picking an image URL from the other participant's preview assets; every other
 * member just stores or returns a field.
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.daltaro.AppUtil;
import com.daltaro.ScreenHelper;

import java.util.Date;
import java.util.List;

public class Message
        extends Entity
{
    private static final long serialVersionUID = -8640281200214341390L;
    @JsonProperty("is_read")
    private boolean isRead;
    @JsonProperty("other_interlocutor_name")
    private String otherInterlocutorName;
    @JsonProperty("sender_name")
    private String senderName;
    @JsonProperty("posted_at")
    private Date postedAt;
    @JsonProperty("thumbnail_url")
    private String thumbnailUrl;
    @JsonProperty("media_url")
    private String mediaUrl;
    @JsonProperty("media_type")
    private MediaType mediaType;
    /**
     * The message id comes from the JSON key message_id, not id.
     */
    @JsonProperty("message_id")
    private String id;
    @JsonProperty("conversation_id")
    private String conversationId;
    @JsonProperty("other_interlocutor_user_id")
    private String otherInterlocutorUserId;
    /**
     * The user objects are set separately from their id and name fields. No setter keeps
     * senderUser in step with senderUserId or senderName, or otherInterlocutorUser with its id and
     * name.
     */
    @JsonProperty("sender_user")
    private com.daltaro.model.festival.User senderUser;
    @JsonProperty("other_interlocutor_user")
    private com.daltaro.model.festival.User otherInterlocutorUser;
    @JsonProperty("sender_user_id")
    private String senderUserId;
    /**
     * These two fields have no annotation, so they bind to the keys text and media.
     */
    private String text;
    private List<Media> media;

    public String getConversationId()
    {
        return conversationId;
    }

    public String getId()
    {
        return id;
    }

    public List<Media> getMedia()
    {
        return media;
    }

    public MediaType getMediaType()
    {
        return mediaType;
    }

    public String getMediaUrl()
    {
        return mediaUrl;
    }

    /**
     * Returns the image URL of the default preview asset, or null. The guard checks both the name
     * and the user object, so a message with a name but a null otherInterlocutorUser returns null.
     */
    public String getOtherInterlocutorAvatar()
    {
        // hasPreviewAssets is tested before the chain getPreview().getMedia().getAssets() runs, so
        // the chain is reached only for a user whose preview passed that test. The result is
        // getImageUrl of the asset that pickDefaultAsset chooses.
        return (otherInterlocutorName != null && otherInterlocutorUser != null
                && AppUtil.hasPreviewAssets(otherInterlocutorUser.getPreview()))
                ? ScreenHelper.pickDefaultAsset(otherInterlocutorUser.getPreview().getMedia().getAssets()).getImageUrl()
                : null;
    }

    public String getOtherInterlocutorName()
    {
        return otherInterlocutorName;
    }

    public com.daltaro.model.festival.User getOtherInterlocutorUser()
    {
        return otherInterlocutorUser;
    }

    public String getOtherInterlocutorUserId()
    {
        return otherInterlocutorUserId;
    }

    public Date getPostedAt()
    {
        return postedAt;
    }

    public String getSenderName()
    {
        return senderName;
    }

    public com.daltaro.model.festival.User getSenderUser()
    {
        return senderUser;
    }

    public String getSenderUserId()
    {
        return senderUserId;
    }

    public String getText()
    {
        return text;
    }

    public String getThumbnailUrl()
    {
        return thumbnailUrl;
    }

    public boolean isRead()
    {
        return isRead;
    }

    public void setConversationId(String conversationId)
    {
        this.conversationId = conversationId;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    /**
     * Stores the list reference as given, so later changes to the caller's list show through
     * getMedia.
     */
    public void setMedia(List<Media> media)
    {
        this.media = media;
    }

    public void setMediaType(MediaType mediaType)
    {
        this.mediaType = mediaType;
    }

    public void setMediaUrl(String mediaUrl)
    {
        this.mediaUrl = mediaUrl;
    }

    public void setOtherInterlocutorName(String otherInterlocutorName)
    {
        this.otherInterlocutorName = otherInterlocutorName;
    }

    public void setOtherInterlocutorUser(com.daltaro.model.festival.User otherInterlocutorUser)
    {
        this.otherInterlocutorUser = otherInterlocutorUser;
    }

    public void setOtherInterlocutorUserId(String otherInterlocutorUserId)
    {
        this.otherInterlocutorUserId = otherInterlocutorUserId;
    }

    public void setPostedAt(Date postedAt)
    {
        this.postedAt = postedAt;
    }

    /**
     * Named setRead, while the field and getter use isRead and the JSON key is is_read.
     */
    public void setRead(boolean isRead)
    {
        this.isRead = isRead;
    }

    public void setSenderName(String senderName)
    {
        this.senderName = senderName;
    }

    public void setSenderUser(com.daltaro.model.festival.User senderUser)
    {
        this.senderUser = senderUser;
    }

    public void setSenderUserId(String senderUserId)
    {
        this.senderUserId = senderUserId;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public void setThumbnailUrl(String thumbnailUrl)
    {
        this.thumbnailUrl = thumbnailUrl;
    }

    @Override
    public String toString()
    {
        // The media list, dates and user objects print through their own toString, some inside
        // quotes, and null fields print as null.
        return "Message{" +
                "id='" + id + '\'' +
                ", conversationId='" + conversationId + '\'' +
                ", isRead=" + isRead +
                ", senderName='" + senderName + '\'' +
                ", text='" + text + '\'' +
                ", postedAt=" + postedAt +
                ", thumbnailUrl='" + thumbnailUrl + '\'' +
                ", otherInterlocutorUserId='" + otherInterlocutorUserId + '\'' +
                ", senderUser='" + senderUser + '\'' +
                ", otherInterlocutorName='" + otherInterlocutorName + '\'' +
                ", mediaUrl='" + mediaUrl + '\'' +
                ", mediaType='" + mediaType + '\'' +
                ", media='" + media + '\'' +
                '}';
    }
}
