/*
 * Groups thirteen endpoint address strings into one read-only model object. No constructor
 * argument or setter fills the fields, so they stay null until something outside these methods
 * writes them, such as deserialization into the private fields. The getters return the stored
 * strings unchanged, and toString lists every field for logging.
 */
package com.daltaro.model.festival;

import com.daltaro.model.Entity;

@SuppressWarnings("unused")
public class NetworkResources extends Entity {

    /**
     * Fixes the Java serialization version. Changing it makes instances serialized before the
     * change fail to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 5355793020886774230L;

    /**
     * Gives static access to the version constant; it needs no instance and returns the same value
     * on every call.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    private String socketURL;
    private String authURL;

    private String contentFetchURL;
    private String mainFeedURL;
    private String mediaCreationURL;
    private String textCreationURL;
    private String streamURL;

    private String contentUpvoteURL;
    private String contentUnupvoteURL;
    private String purchaseURL;
    private String contentFlagURL;
    private String contentDeleteURL;
    private String userInfoURL;

    public String getSocketURL() {
        return socketURL;
    }

    public String getAuthURL() {
        return authURL;
    }

    public String getContentFetchURL() {
        return contentFetchURL;
    }

    /**
     * This getter spells Url in mixed case, unlike its field and the other getters, so anything
     * that derives property names from getter names sees mainFeedUrl rather than mainFeedURL.
     */
    public String getMainFeedUrl() {
        return mainFeedURL;
    }

    public String getMediaCreationURL() {
        return mediaCreationURL;
    }

    public String getTextCreationURL() {
        return textCreationURL;
    }

    public String getStreamURL() {
        return streamURL;
    }

    public String getContentUpvoteURL() {
        return contentUpvoteURL;
    }

    public String getContentUnupvoteURL() {
        return contentUnupvoteURL;
    }

    public String getPurchaseURL() {
        return purchaseURL;
    }

    public String getContentFlagURL() {
        return contentFlagURL;
    }

    public String getContentDeleteURL() {
        return contentDeleteURL;
    }

    public String getUserInfoURL() {
        return userInfoURL;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so an unset field prints as socketURL='null'.
        return "NetworkResources{" +
                "socketURL='" + socketURL + '\'' +
                ", authURL='" + authURL + '\'' +
                ", contentFetchURL='" + contentFetchURL + '\'' +
                ", mainFeedURL='" + mainFeedURL + '\'' +
                ", mediaCreationURL='" + mediaCreationURL + '\'' +
                ", textCreationURL='" + textCreationURL + '\'' +
                ", streamURL='" + streamURL + '\'' +
                ", contentUpvoteURL='" + contentUpvoteURL + '\'' +
                ", contentUnupvoteURL='" + contentUnupvoteURL + '\'' +
                ", purchaseURL='" + purchaseURL + '\'' +
                ", contentFlagURL='" + contentFlagURL + '\'' +
                ", contentDeleteURL='" + contentDeleteURL + '\'' +
                ", userInfoURL='" + userInfoURL + '\'' +
                '}';
    }
}
