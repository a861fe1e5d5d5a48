package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.daltaro.fragments.ShowcaseSOSFragment;

/**
 * This class represents an ShowcaseDirectory screen entity.
 */

@ComponentHandlerMapping(ShowcaseSOSFragment.class)
public class ShowcaseDirectoryScreen extends Screen {

    /**
     * Keep this stable so that serialized instances remain readable.
     */
    static final long serialVersionUID = 2229260347534830823L;

    /**
     * The JSON key is spelled "streamURL" and is mapped to the camel-case field name.
     */
    @JsonProperty("streamURL")
    private String streamUrl;

    @JsonProperty("streamType")
    private String streamType;

    /**
     * Jackson instantiates this class through the "id" creator parameter.
     */
    public ShowcaseDirectoryScreen(@JsonProperty("id") String id) {
        super(id);
    }

    /**
     * Retrieves the streamURL String
     */
    public String getStreamUrl() {
        // May return null if "streamURL" was not present.
        return streamUrl;
    }

    /**
     * Retrieves the streamType String
     */
    public String getStreamType() {
        return streamType;
    }

    /**
     * Generates a String representation of a ShowcaseDirectoryScreen
     */
    @Override
    public String toString() {
        // Includes the superclass string, unlike the login screen classes.
        return "ShowcaseDirectoryScreen{" + super.toString() + ", streamUrl='" + streamUrl + "', streamType='" + streamType + "'}";
    }

}
