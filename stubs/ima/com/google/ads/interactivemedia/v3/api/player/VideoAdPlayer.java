// Stand-in for the Google IMA SDK v3 (not served by any registry): the app's ad video player as driven by the SDK.
package com.google.ads.interactivemedia.v3.api.player;

/**
 * Video player the SDK plays ads on; it reports back through its callbacks.
 */
public interface VideoAdPlayer {

    void addCallback(VideoAdPlayerCallback callback);

    void removeCallback(VideoAdPlayerCallback callback);

    VideoProgressUpdate getAdProgress();

    void loadAd(String url);

    void playAd();

    void pauseAd();

    void resumeAd();

    void stopAd();

    /** Playback events of the player. */
    interface VideoAdPlayerCallback {
        void onPlay();

        void onPause();

        void onResume();

        void onError();

        void onEnded();
    }
}
