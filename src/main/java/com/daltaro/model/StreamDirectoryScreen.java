package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.daltaro.fragments.ChannelFragment;

/**
 * This class represents an StreamDirectory screen entity.
 */

@ComponentHandlerMapping(ChannelFragment.class)
public class StreamDirectoryScreen extends Screen {

    /**
     * Package-private serialization version; keep it stable for compatibility.
     */
    static final long serialVersionUID = -814584507855993455L;

    /**
     * The JSON key is "streamURL", mapped to a camel-case field name.
     */
    @JsonProperty("streamURL")
    private String streamUrl;

    @JsonProperty("streamType")
    private String streamType;

    /**
     * Jackson builds this class through the "id" creator argument.
     */
    public StreamDirectoryScreen(@JsonProperty("id") String id) {
        super(id);
    }

    /**
     * Retrieves the streamURL String
     */
    public String getStreamUrl() {
        // Returns null when the JSON lacks "streamURL".
        return streamUrl;
    }

    /**
     * Retrieves the streamType String
     */
    public String getStreamType() {
        return streamType;
    }

    /**
     * Generates a String representation of an StreamDirectoryScreen
     */
    @Override
    public String toString() {
        // Prefixes the Screen output so that logs name the concrete type.
        return "StreamDirectoryScreen{" + super.toString() + ", streamUrl='" + streamUrl + "', streamType='" + streamType + "'}";
    }
}
