/*
 * Describes one experiment as received in JSON: id, name, bucket type, bucket count and the layer
 * it belongs to. The snake_case keys map through @JsonProperty. Primitive int fields stay 0 when
 * their key is absent, and the string fields stay null.
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Represents an Experiment and its associated data
 */
public class Experiment extends Entity {
    static final long serialVersionUID = 2146203131517735443L;

    @JsonProperty("bucket_type")
    private String bucketType;

    private String id;

    @JsonProperty("layer_id")
    private int layerId;

    @JsonProperty("layer_name")
    private String layerName;

    private String name;

    /**
     * Count of buckets for the experiment, from "num_buckets"; 0 when the key is missing.
     */
    @JsonProperty("num_buckets")
    private int numBuckets;

    public String getBucketType() {
        return bucketType;
    }

    public String getId() {
        return id;
    }

    public int getLayerId() {
        return layerId;
    }

    public String getLayerName() {
        return layerName;
    }

    public String getName() {
        return name;
    }

    public int getNumBuckets() {
        return numBuckets;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Experiment{");
        sb.append("id='").append(id).append('\'');
        sb.append(", name='").append(name).append('\'');
        sb.append(", bucketType='").append(bucketType).append('\'');
        sb.append(", numBuckets=").append(numBuckets);
        sb.append(", layerId=").append(layerId);
        sb.append(", layerName='").append(layerName).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
