/*
 * Identifies a main-stage alert by content id and start time, bound from "content_id" and
 * "start_time"; equality depends on the content id alone.
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MainStageAlert extends Entity {

    private static final long serialVersionUID = 3402337171076093819L;

    @Override
    public boolean equals(Object other) {
        // The result is true only when other is this same object, or another MainStageAlert whose
        // contentId is non-null and equal to this one. startTime is ignored, so alerts with
        // content id "a" at 100 and at 200 compare equal, while a different instance with a null
        // contentId never does.
        boolean result = false;

        if (this == other) {
            result = true;
        } else if (other == null) {
            result = false;
        } else if (other instanceof MainStageAlert) {
            MainStageAlert otherAlert = (MainStageAlert) other;
            if (otherAlert.getContentId() != null) {
                result = equalsContentId(otherAlert.getContentId());
            }
        }

        return result;
    }

    public boolean equalsContentId(String contentId) {
        return this.contentId.equals(contentId);
    }

    public String getContentId() {
        return contentId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public String toString() {
        return "MainStageAlert{" +
                       "contentId='" + contentId + '\'' +
                       ", startTime=" + startTime +
                       '}';
    }

    @JsonProperty("content_id")
    private String contentId;
    @JsonProperty("start_time")
    private long startTime;

}
