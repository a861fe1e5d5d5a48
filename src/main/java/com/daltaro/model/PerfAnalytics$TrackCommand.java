/*
 * Sends each finished timing record on by passing it to Requests.performanceAnalyticsTrack.
 */
package com.daltaro.model;

import com.daltaro.net.Requests;

class PerfAnalytics$TrackCommand
{
    PerfAnalytics$TrackCommand() {
    }

    void execute(PerfAnalytics$TrackObject trackObject) {
        Requests.performanceAnalyticsTrack(trackObject);
    }
}
