/*
 * An ad system configuration read from JSON. The numeric ad_system_id becomes an AdSystemType
 * through a JsonCreator factory, and maximum_vast_redirects fills maxVastRedirects.
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class AdSystem extends Entity {
    static final long serialVersionUID = -3428586959323295769L;

    @JsonProperty("ad_system_id")
    private AdSystemType adSystemType;

    @JsonProperty("maximum_vast_redirects")
    private int maxVastRedirects;

    public AdSystemType getAdSystemType() {
        return adSystemType;
    }

    public int getMaxVastRedirects() {
        return maxVastRedirects;
    }

    @Override
    public String toString() {
        return "AdSystem{" +
                "adSystemType=" + adSystemType +
                ", maxVastRedirects" + maxVastRedirects +
                '}';
    }

    public enum AdSystemType {
        IMA, UNKNOWN;

        /**
         * JsonCreator makes Jackson build this enum from the integer in the JSON rather than from
         * a constant name.
         */
        @JsonCreator
        public static AdSystemType forValue(Integer value) {
            if (value == null) {
                return AdSystemType.UNKNOWN;
            }

            final AdSystemType type;

            // Only 5 is recognised. For example, 5 gives IMA, while 3 or any other number gives
            // UNKNOWN, as does null above.
            switch (value) {
                case 5:
                    type = IMA;
                    break;
                default:
                    type = UNKNOWN;
                    break;
            }

            return type;
        }
    }
}
