/*
 * Describes content held at an outside source: a source tag, that source's own id and the
 * content's URL there. The JSON keys external_id and remote_content_url map onto externalId and
 * externalSourceUrl. There are no setters, so the package-private fields are filled only by
 * deserialization or by code in the same package.
 */
package com.daltaro.model.festival;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.daltaro.model.Entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RemoteAsset extends Entity {

    private static final long serialVersionUID = 7221344570877324093L;
    /**
     * These are the values meant for source; nothing here rejects any other string.
     */
    public static final String REMOTE_SOURCE_GIPHY = "giphy";
    public static final String REMOTE_SOURCE_YOUTUBE = "youtube";

    String source;
    @JsonProperty("external_id")
    String externalId;
    @JsonProperty("remote_content_url")
    String externalSourceUrl;

    public RemoteAsset() { }

    public String getExternalId() {
        return externalId;
    }

    public String getExternalSourceUrl() {
        return externalSourceUrl;
    }

    public String getSource() {
        return source;
    }

    @Override
    public String toString() {
        return "RemoteAsset{" +
                "source='" + source + '\'' +
                ", externalId='" + externalId + '\'' +
                ", externalSourceUrl='" + externalSourceUrl + '\'' +
                '}';
    }

    /**
     * Marks values that name the remote content source.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RemoteSource {}
}
