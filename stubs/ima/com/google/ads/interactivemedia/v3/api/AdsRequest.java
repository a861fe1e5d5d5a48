// Stand-in for the Google IMA SDK v3 (not served by any registry): a request for the ads of an ad tag.
package com.google.ads.interactivemedia.v3.api;

/**
 * Request for the ads of an ad tag URL, shown in a display container.
 */
public class AdsRequest {

    private String adTagUrl;
    private AdDisplayContainer adDisplayContainer;

    public String getAdTagUrl() {
        return adTagUrl;
    }

    public void setAdTagUrl(String adTagUrl) {
        this.adTagUrl = adTagUrl;
    }

    public AdDisplayContainer getAdDisplayContainer() {
        return adDisplayContainer;
    }

    public void setAdDisplayContainer(AdDisplayContainer adDisplayContainer) {
        this.adDisplayContainer = adDisplayContainer;
    }
}
