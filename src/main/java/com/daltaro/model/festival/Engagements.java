/*
 * Holds two engagement counters, likes given and likes received, bound from snake-case JSON keys
 * by Jackson.
 */
package com.daltaro.model.festival;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.daltaro.model.Component;

public class Engagements extends Component {

    private static final long serialVersionUID = -6408388529530179858L;

    /**
     * Bound to likes_given and likes_received. Being primitive ints, they stay 0 when a key is
     * absent.
     */
    @JsonProperty("likes_given") private int likesGiven;
    @JsonProperty("likes_received") private int likesReceived;

    public int getLikesGiven() {
        return likesGiven;
    }

    public int getLikesReceived() {
        return likesReceived;
    }

    @Override
    public String toString() {
        return "Engagements{" +
                "likesGiven=" + likesGiven +
                ", likesReceived=" + likesReceived +
                '}';
    }
}
