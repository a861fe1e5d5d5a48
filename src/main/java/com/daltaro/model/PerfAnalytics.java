/*
 * Times performance events through one static map from key to timing record. startTrackingFor
 * stamps a new record and signalEventIsInFlight marks one. endTrackingFor picks a record, stamps
 * its end time and sends it through the track command. Records are grouped by the event's type
 * string, so ending one constant can close and report a sibling's record.
 */
package com.daltaro.model;

import android.support.v4.util.ArrayMap;

import com.daltaro.AppUtil;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public class PerfAnalytics
{
    /**
     * Keyed by event only, since TrackKey equality ignores the sub-type.
     */
    static ArrayMap<PerfAnalytics$TrackKey, PerfAnalytics$TrackObject> sTrackObjects = new ArrayMap<>();
    static PerfAnalytics$TrackCommand sTrackCommand;

    static {
        sTrackCommand = new PerfAnalytics$TrackCommand();
    }

    public PerfAnalytics() {
    }

    private static void endTrackInternal(PerfAnalytics$TrackKey key) {
        // Nothing happens unless the exact event constant being ended is currently tracked, even
        // when a sibling of the same type is.
        if(sTrackObjects.get(key) != null) {
            PerfAnalytics$TrackObject trackObject = fetchTrackObjectFor(key);
            if(trackObject != null) {
                // Removes by the chosen record's own event, which can differ from the key's event.
                // For example, ending VIDEO_START_VIDEO while the VIDEO_START_GIF record is the
                // in-flight candidate removes and reports the GIF record.
                sTrackObjects.remove(new PerfAnalytics$TrackKey(trackObject.event));
                // A record started with an empty sub-type takes the one supplied at the end, e.g.
                // APP_START ended with "x" is reported with sub-type "x".
                if(AppUtil.isEmpty(trackObject.eventSubType)) {
                    trackObject.eventSubType = key.eventSubType;
                }

                trackObject.eventEndTimeNanos = System.nanoTime();
                sTrackCommand.execute(trackObject);
            }
        }

    }

    public static void endTrackingFor(PerfAnalytics$Event event) {
        endTrackInternal(new PerfAnalytics$TrackKey(event));
    }

    public static void endTrackingFor(PerfAnalytics$Event event, String subType) {
        endTrackInternal(new PerfAnalytics$TrackKey(event, subType));
    }

    /**
     * Ends each event in array order; a call with a single argument resolves to the non-varargs
     * overload instead.
     */
    public static void endTrackingFor(PerfAnalytics$Event... events) {
        int index = 0;

        while(true) {
            int count = events.length;
            if(index >= count) {
                return;
            }

            endTrackingFor(events[index]);
            ++index;
        }
    }

    // Picks the tracked object of the key's event type (preferring one in flight when several exist)
    // and drops the other entries of that type.
    static PerfAnalytics$TrackObject fetchTrackObjectFor(PerfAnalytics$TrackKey key) {
        LinkedList candidates = new LinkedList();
        for(Iterator keys = sTrackObjects.keySet().iterator(); keys.hasNext(); ) {
            PerfAnalytics$TrackKey trackedKey = (PerfAnalytics$TrackKey)keys.next();
            if(trackedKey.event.type.equals(key.event.type)) {
                candidates.add(sTrackObjects.get(trackedKey));
            }
        }

        PerfAnalytics$TrackObject result = null;
        // With several records of one type, the first one marked in flight is chosen. If none is
        // marked, null is returned and every entry stays in the map.
        if(candidates.size() == 1) {
            result = (PerfAnalytics$TrackObject)candidates.get(0);
        } else if(candidates.size() > 1) {
            Iterator candidateIterator = candidates.iterator();

            while(candidateIterator.hasNext()) {
                PerfAnalytics$TrackObject candidate = (PerfAnalytics$TrackObject)candidateIterator.next();
                if(candidate.isEventInFlight()) {
                    result = candidate;
                    break;
                }
            }
        }

        if(result == null) {
            result = null;
        } else {
            Iterator entries = sTrackObjects.entrySet().iterator();

            while(entries.hasNext()) {
                Map.Entry entry = (Map.Entry)entries.next();
                // Drops every other record of the chosen type but keeps the chosen one, compared
                // by identity, so endTrackInternal can remove it itself.
                if(entry.getKey() != null && ((PerfAnalytics$TrackKey)entry.getKey()).event.type.equals(result.event.type) && entry.getValue() != result) {
                    entries.remove();
                }
            }
        }

        return result;
    }

    public static void signalEventIsInFlight(PerfAnalytics$Event event) {
        PerfAnalytics$TrackObject trackObject = sTrackObjects.get(new PerfAnalytics$TrackKey(event));
        if(trackObject != null) {
            trackObject.eventIsInFlight(true);
        }

    }

    public static void startTrackingFor(PerfAnalytics$Event event) {
        startTrackingFor(event, null);
    }

    public static void startTrackingFor(PerfAnalytics$Event event, String subType) {
        PerfAnalytics$TrackKey key = null;
        if(event == null) {
            throw new IllegalArgumentException("A performance metric event to track must be supplied");
        } else {
            // A null sub-type falls back to the event's default sub-type.
            if(subType == null) {
                key = new PerfAnalytics$TrackKey(event);
            } else {
                key = new PerfAnalytics$TrackKey(event, subType);
            }

            sTrackObjects.put(key, new PerfAnalytics$TrackObject(key));
        }
    }
}
