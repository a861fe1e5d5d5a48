// Stand-in for the Google IMA SDK v3 (not served by any registry): requests ads; no ad is served, so every request ends in a load error to the error listeners and the content plays.
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads ads for requests. No ad server is reached: each request is answered, on the main thread,
 * with an empty-response load error to the error listeners, which is how the SDK reports that a
 * tag has no ad; the loaded listeners are never called.
 */
public class AdsLoader {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new ArrayList<AdErrorEvent.AdErrorListener>();
    private final List<AdsLoadedListener> loadedListeners = new ArrayList<AdsLoadedListener>();

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    public void removeAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.remove(listener);
    }

    public void addAdsLoadedListener(AdsLoadedListener listener) {
        loadedListeners.add(listener);
    }

    public void removeAdsLoadedListener(AdsLoadedListener listener) {
        loadedListeners.remove(listener);
    }

    public void requestAds(final AdsRequest request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                AdErrorEvent event = new AdErrorEvent(new AdError(AdError.AdErrorType.LOAD,
                        AdError.AdErrorCode.VAST_EMPTY_RESPONSE, "No ad served for " + request.getAdTagUrl()));
                for (AdErrorEvent.AdErrorListener listener : new ArrayList<AdErrorEvent.AdErrorListener>(errorListeners))
                    listener.onAdError(event);
            }
        });
    }

    /** Gets the ads manager of a loaded ad response. */
    public interface AdsLoadedListener {
        void onAdsManagerLoaded(AdsManagerLoadedEvent event);
    }
}
