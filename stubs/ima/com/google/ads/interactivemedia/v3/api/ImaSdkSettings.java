// Stand-in for the Google IMA SDK v3 (not served by any registry): settings of the SDK.
package com.google.ads.interactivemedia.v3.api;

/**
 * SDK settings.
 */
public class ImaSdkSettings {

    private int maxRedirects = 4;

    /** Most VAST wrapper redirects followed for one ad. */
    public void setMaxRedirects(int maxRedirects) {
        this.maxRedirects = maxRedirects;
    }

    public int getMaxRedirects() {
        return maxRedirects;
    }
}
