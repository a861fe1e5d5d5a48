// Stand-in for the Google IMA SDK v3 (not served by any registry): an event of a playing ad.
package com.google.ads.interactivemedia.v3.api;

/**
 * Event of an ad, told to an {@link AdEventListener}.
 */
public interface AdEvent {

    AdEventType getType();

    enum AdEventType {
        LOADED,
        PAUSED,
        RESUMED,
        ALL_ADS_COMPLETED
    }

    interface AdEventListener {
        void onAdEvent(AdEvent event);
    }
}
