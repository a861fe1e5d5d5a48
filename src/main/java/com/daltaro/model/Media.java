/*
 * Deprecated holder for a media payload string, its MIME type (bound from "mime_type"), and a flag
 * for whether the file was created locally; all three can be changed through public setters.
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Data-holding object for a piece of media and its mime type.
 */
@Deprecated
public class Media extends Entity {

    private static final long serialVersionUID = -8053439545763113916L;

    public String getData() {
        return data;
    }

    public String getMimeType() {
        return mimeType;
    }

    public boolean isLocallyCreatedFile() {
        return isLocallyCreatedFile;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setIsLocallyCreatedFile(boolean locallyCreatedFile) {
        isLocallyCreatedFile = locallyCreatedFile;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    @Override
    public String toString() {
        // Labels mimeType as mime_type, which matches the JSON key rather than the field name.
        return "Media{, "
                       + "data="
                       + data
                       + ", mime_type="
                       + mimeType
                       + ", isLocallyCreatedFile="
                       + isLocallyCreatedFile
                       + '}';
    }

    private String data;
    @JsonProperty("mime_type")
    private String mimeType;
    /**
     * Stays false until it is set, because the field is a primitive boolean.
     */
    private boolean isLocallyCreatedFile;

}
