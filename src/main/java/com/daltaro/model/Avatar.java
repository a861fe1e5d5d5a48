/*
 * An avatar model holding only a badge type, read from the JSON key badge_type.
 * BADGE_TYPE_VERIFIED is the single value the BadgeType lint annotation allows.
 */
package com.daltaro.model;

import android.support.annotation.StringDef;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Avatar extends Entity {

    public static final String BADGE_TYPE_VERIFIED = "verified";

    private static final long serialVersionUID = 7897396131366818940L;

    /**
     * The BadgeType annotation is checked by lint at compile time only; any string from JSON is
     * stored as-is.
     */
    @JsonProperty("badge_type")
    @BadgeType
    private String badgeType;

    public Avatar() {
    }

    @BadgeType
    public String getBadgeType() {
        return badgeType;
    }

    @StringDef({
            Avatar.BADGE_TYPE_VERIFIED
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface BadgeType {
    }
}
