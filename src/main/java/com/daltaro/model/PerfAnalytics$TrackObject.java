/*
 * Holds one timing measurement. The start time is read when the object is built, and PerfAnalytics
 * sets the end time when tracking ends. The in-flight flag lets PerfAnalytics choose among several
 * entries of the same event type.
 */
package com.daltaro.model;

public class PerfAnalytics$TrackObject
{
    PerfAnalytics$Event event;
    String eventSubType;
    long eventStartTimeNanos = System.nanoTime();
    long eventEndTimeNanos;
    boolean eventIsInFlight;

    PerfAnalytics$TrackObject(PerfAnalytics$TrackKey key) {
        this.event = key.event;
        this.eventSubType = key.eventSubType;
    }

    final void eventIsInFlight(boolean eventIsInFlight) {
        this.eventIsInFlight = eventIsInFlight;
    }

    final boolean isEventInFlight() {
        return this.eventIsInFlight;
    }

    public long getElapsedTimeMillis() {
        // Converts the nanosecond span to whole milliseconds by truncating division, e.g. a span
        // of 1,999,999,999 ns gives 1999 ms.
        return (this.eventEndTimeNanos - this.eventStartTimeNanos) / 1000000L;
    }

    public PerfAnalytics$Event getEvent() {
        return this.event;
    }

    public String getEventSubType() {
        return this.eventSubType;
    }

    @Override
    public String toString() {
        return "TrackObject{event=" + this.event + ", eventSubType=\'" + this.eventSubType + '\'' + ", eventStartTimeNanos=" + this.eventStartTimeNanos + ", eventEndTimeNanos=" + this.eventEndTimeNanos + ", eventIsInFlight=" + this.eventIsInFlight + '}';
    }
}
