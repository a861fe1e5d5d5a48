package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * One node of a sequence: its media assets and, for polls, the interactions holding the answers.
 */
public class Node extends Entity {

    private static final long serialVersionUID = 2873140385871420418L;

    /**
     * The JSON key is "node_id", not "id".
     */
    @JsonProperty("node_id")
    private String id;

    @JsonProperty("assets")
    private List<Asset> assets;

    /**
     * Null when the node has no "interactions" key.
     */
    @JsonProperty("interactions")
    private List<Interaction> interactions;

    public List<Asset> getAssets() {
        return assets;
    }

    public String getId() {
        return id;
    }

    public List<Interaction> getInteractions() {
        return interactions;
    }
}
