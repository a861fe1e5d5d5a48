// Stand-in for the Google IMA SDK v3 (not served by any registry): the event carrying an ad error.
package com.google.ads.interactivemedia.v3.api;

/**
 * Carries an {@link AdError} to an {@link AdErrorListener}.
 */
public class AdErrorEvent {

    private final AdError error;

    public AdErrorEvent(AdError error) {
        this.error = error;
    }

    public AdError getError() {
        return error;
    }

    public interface AdErrorListener {
        void onAdError(AdErrorEvent event);
    }
}
