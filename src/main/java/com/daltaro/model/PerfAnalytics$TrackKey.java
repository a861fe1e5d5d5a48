/*
 * Identifies a timing entry in the PerfAnalytics map by its event alone. Both equals and hashCode
 * ignore the sub-type, so two keys with the same event but different sub-types are the same map
 * key, and a later start replaces the earlier entry.
 */
package com.daltaro.model;

class PerfAnalytics$TrackKey
{
    PerfAnalytics$Event event;
    String eventSubType;

    /**
     * Takes the event's default sub-type.
     */
    public PerfAnalytics$TrackKey(PerfAnalytics$Event event) {
        this.event = event;
        this.eventSubType = event.subType;
    }

    public PerfAnalytics$TrackKey(PerfAnalytics$Event event, String eventSubType) {
        this.event = event;
        this.eventSubType = eventSubType;
    }

    @Override
    public boolean equals(Object other) {
        boolean isEqual = true;
        if(this != other) {
            if(other != null && this.getClass() == other.getClass()) {
                PerfAnalytics$TrackKey otherKey = (PerfAnalytics$TrackKey)other;
                if(this.event != otherKey.event) {
                    isEqual = false;
                }
            } else {
                isEqual = false;
            }
        }

        return isEqual;
    }

    @Override
    public int hashCode() {
        return this.event.hashCode();
    }

    @Override
    public String toString() {
        return "TrackKey{event=" + this.event + ", eventSubType=\'" + this.eventSubType + '\'' + '}';
    }
}
