// Stand-in for the Google IMA SDK v3 (not served by any registry): event handing over the ads manager of a loaded ad response.
package com.google.ads.interactivemedia.v3.api;

/**
 * Event of a loaded ad response.
 */
public interface AdsManagerLoadedEvent {

    AdsManager getAdsManager();
}
