/*
 * Holds refresh details for a forum section: the section name, a content id and a start time,
 * bound by Gson.
 */
package com.daltaro.model.festival;

import com.daltaro.model.Entity;
import com.google.gson.annotations.SerializedName;

public class ForumRefresh extends Entity {

    /**
     * Candidate values for section; nothing here checks them.
     */
    public static final String MAIN_STAGE = "MAIN_STAGE";
    public static final String VIP_STAGE = "VIP_STAGE";
    private static final long serialVersionUID = -1353889296029841859L;
    /**
     * Bound to content_id and start_time. With no setters, these fields come only from Gson or
     * keep their defaults, null and 0.
     */
    @SerializedName("content_id") private String contentId;
    private String section;
    @SerializedName("start_time") private long startTime;

    public String getContentId() {
        return contentId;
    }

    public String getSection() {
        return section;
    }

    public long getStartTime() {
        return startTime;
    }

    @Override
    public String toString() {
        return "ForumRefresh{" +
                "section='" + section + '\'' +
                ", contentId='" + contentId + '\'' +
                ", startTime=" + startTime +
                '}';
    }
}
