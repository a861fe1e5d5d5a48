/*
 * Carries the settings for one media upload: the media data string and its source, edit flags for
 * trim, crop and GIF style, a filter and text tool, playback and speed choices, parent sequence
 * and node ids, social account credentials, a remote id and URL, and a flag for whether the file
 * itself is sent. Callers set state one field at a time through the setters and read it back
 * through matching getters. No field is checked against or tied to any other. The constructor
 * marks the file for upload, and only setShouldUploadFile changes that.
 */
package com.daltaro.model;

import java.util.Date;

public class MediaUpload
        extends Entity
{
    private static final long serialVersionUID = -2113254004320528442L;
    /**
     * Candidate values for mediaSource. setMediaSource stores any string, so nothing limits the
     * field to these three.
     */
    public static final String MEDIA_SOURCE_CAMERA = "camera";
    public static final String MEDIA_SOURCE_LIBRARY = "library";
    public static final String MEDIA_SOURCE_SEARCH = "search";
    /**
     * Candidate values for textToolType. setTextToolType does not check against them either, so
     * any string or null can be stored.
     */
    public static final String MEDIA_TEXT_TOOL_TYPE_MEME = "meme";
    public static final String MEDIA_TEXT_TOOL_TYPE_QUOTE = "quote";

    private String name;
    private String description;
    /**
     * Holds the media itself as a String. This class neither parses nor checks its contents.
     */
    private String mediaData;
    private String mediaSource;
    private String textToolType;
    private String filterName;
    private boolean didTrim;
    private boolean didCrop;
    private Date expiresAt;
    private MediaUpload$Playback playback;
    private Speed speed;
    private SubCategory subCategory;
    private String parentSequenceId;
    private String parentNodeId;
    private String facebookAccessToken;
    private String twitterAccessToken;
    private String twitterAccessSecret;
    private boolean isGifStyle;
    private String streamId;
    private String remoteUrl;
    private String remoteId;
    private com.daltaro.model.festival.User user;
    /**
     * Set to true in the constructor and changed only through setShouldUploadFile.
     */
    private boolean mShouldUploadFile;

    /**
     * The three false assignments match the Java default for boolean fields, so only
     * mShouldUploadFile differs from an unset field. For example, new MediaUpload() gives false
     * for didCrop, didTrim and isGifStyle and true for getShouldUploadFile().
     */
    public MediaUpload()
    {
        this.isGifStyle = false;
        this.didCrop = false;
        this.didTrim = false;
        this.mShouldUploadFile = true;
    }

    public String getDescription()
    {
        return description;
    }

    public boolean getDidCrop()
    {
        return didCrop;
    }

    public boolean getDidTrim()
    {
        return didTrim;
    }

    public Date getExpiresAt()
    {
        return expiresAt;
    }

    public String getFacebookAccessToken()
    {
        return facebookAccessToken;
    }

    public String getFilterName()
    {
        return filterName;
    }

    public boolean getIsGifStyle()
    {
        return isGifStyle;
    }

    public String getMediaData()
    {
        return mediaData;
    }

    public String getMediaSource()
    {
        return mediaSource;
    }

    public String getName()
    {
        return name;
    }

    public String getParentNodeId()
    {
        return parentNodeId;
    }

    public String getParentSequenceId()
    {
        return parentSequenceId;
    }

    /**
     * Returns the field named user; the getter and setter call it the parent user, so callers use
     * a different property name than the field.
     */
    public com.daltaro.model.festival.User getParentUser()
    {
        return user;
    }

    public MediaUpload$Playback getPlayback()
    {
        return playback;
    }

    public String getRemoteId()
    {
        return remoteId;
    }

    public String getRemoteUrl()
    {
        return remoteUrl;
    }

    /**
     * Returns the last value passed to setShouldUploadFile, or true if it was never called.
     */
    public boolean getShouldUploadFile()
    {
        return mShouldUploadFile;
    }

    public Speed getSpeed()
    {
        return speed;
    }

    public String getStreamId()
    {
        return streamId;
    }

    public SubCategory getSubCategory()
    {
        return subCategory;
    }

    public String getTextToolType()
    {
        return textToolType;
    }

    public String getTwitterAccessSecret()
    {
        return twitterAccessSecret;
    }

    public String getTwitterAccessToken()
    {
        return twitterAccessToken;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setDidCrop(boolean didCrop)
    {
        this.didCrop = didCrop;
    }

    public void setDidTrim(boolean didTrim)
    {
        this.didTrim = didTrim;
    }

    /**
     * Stores the Date reference itself, so later changes the caller makes to that Date object show
     * through getExpiresAt.
     */
    public void setExpiresAt(Date expiresAt)
    {
        this.expiresAt = expiresAt;
    }

    public void setFacebookAccessToken(String facebookAccessToken)
    {
        this.facebookAccessToken = facebookAccessToken;
    }

    public void setFilterName(String filterName)
    {
        this.filterName = filterName;
    }

    public void setIsGifStyle(boolean isGifStyle)
    {
        this.isGifStyle = isGifStyle;
    }

    public void setMediaData(String mediaData)
    {
        this.mediaData = mediaData;
    }

    public void setMediaSource(String mediaSource)
    {
        this.mediaSource = mediaSource;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setParentNodeId(String parentNodeId)
    {
        this.parentNodeId = parentNodeId;
    }

    public void setParentSequenceId(String parentSequenceId)
    {
        this.parentSequenceId = parentSequenceId;
    }

    public void setParentUser(com.daltaro.model.festival.User user)
    {
        this.user = user;
    }

    public void setPlayback(MediaUpload$Playback playback)
    {
        this.playback = playback;
    }

    public void setRemoteId(String remoteId)
    {
        this.remoteId = remoteId;
    }

    public void setRemoteUrl(String remoteUrl)
    {
        this.remoteUrl = remoteUrl;
    }

    public void setShouldUploadFile(boolean shouldUploadFile)
    {
        mShouldUploadFile = shouldUploadFile;
    }

    public void setSpeed(Speed speed)
    {
        this.speed = speed;
    }

    public void setStreamId(String streamId)
    {
        this.streamId = streamId;
    }

    public void setSubCategory(SubCategory subCategory)
    {
        this.subCategory = subCategory;
    }

    public void setTextToolType(String textToolType)
    {
        this.textToolType = textToolType;
    }

    public void setTwitterAccessSecret(String twitterAccessSecret)
    {
        this.twitterAccessSecret = twitterAccessSecret;
    }

    public void setTwitterAccessToken(String twitterAccessToken)
    {
        this.twitterAccessToken = twitterAccessToken;
    }

    @Override
    public String toString()
    {
        // Builds a one-line dump that wraps each String and boolean field in single quotes.
        // expiresAt, playback, speed and subCategory print through their own toString, and any
        // null field prints as null. The isGifStyle flag appears under the label is_gif_style.
        return "MediaUpload{" +
                "name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", mediaData='" + mediaData + '\'' +
                ", mediaSource='" + mediaSource + '\'' +
                ", textToolType='" + textToolType + '\'' +
                ", filterName='" + filterName + '\'' +
                ", didTrim='" + didTrim + '\'' +
                ", didCrop='" + didCrop + '\'' +
                ", expiresAt=" + expiresAt +
                ", playback=" + playback +
                ", speed=" + speed +
                ", subCategory=" + subCategory +
                ", parentSequenceId='" + parentSequenceId + '\'' +
                ", parentNodeId='" + parentNodeId + '\'' +
                ", facebookAccessToken='" + facebookAccessToken + '\'' +
                ", twitterAccessToken='" + twitterAccessToken + '\'' +
                ", twitterAccessSecret='" + twitterAccessSecret + '\'' +
                ", is_gif_style='" + isGifStyle + '\'' +
                ", streamId='" + streamId + '\'' +
                ", remoteId='" + remoteId + '\'' +
                '}';
    }
}
