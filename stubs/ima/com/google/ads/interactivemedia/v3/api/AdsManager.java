// Stand-in for the Google IMA SDK v3 (not served by any registry): plays the ads of a loaded ad response (this stand-in never loads one).
package com.google.ads.interactivemedia.v3.api;

/**
 * Plays loaded ads and reports their events.
 */
public interface AdsManager {

    void addAdErrorListener(AdErrorEvent.AdErrorListener listener);

    void addAdEventListener(AdEvent.AdEventListener listener);

    void init();

    void start();

    void pause();

    void resume();

    void destroy();
}
