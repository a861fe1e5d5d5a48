/*
 * An ad break read from JSON, made of an ad tag URL, an ad system and a timeout. The integer
 * ad_system_id goes through AdSystemType.forValue, so unrecognised ids become UNKNOWN.
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AdBreak extends Entity {
    private static final long serialVersionUID = -5846185399218697485L;

    @JsonProperty("ad_tag")
    private String adTagUrl;

    @JsonProperty("ad_system_id")
    private AdSystem.AdSystemType adSystemType;

    @JsonProperty("timeout")
    private int timeout;

    public AdSystem.AdSystemType getAdSystemType() {
        return adSystemType;
    }

    public String getAdTagUrl() {
        return adTagUrl;
    }

    public int getTimeout() {
        return timeout;
    }

    @Override
    public String toString() {
        return "AdBreak{" +
                "adTagUrl=" + adTagUrl +
                ", adSystemType=" + adSystemType +
                ", timeout=" + timeout +
                '}';
    }
}
