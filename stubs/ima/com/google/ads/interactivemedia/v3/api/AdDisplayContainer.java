// Stand-in for the Google IMA SDK v3 (not served by any registry): where ads are shown: the ad video player and the ad UI container.
package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

/**
 * The ad video player and the view holding the ad UI.
 */
public class AdDisplayContainer {

    private VideoAdPlayer player;
    private ViewGroup adContainer;

    public VideoAdPlayer getPlayer() {
        return player;
    }

    public void setPlayer(VideoAdPlayer player) {
        this.player = player;
    }

    public ViewGroup getAdContainer() {
        return adContainer;
    }

    public void setAdContainer(ViewGroup adContainer) {
        this.adContainer = adContainer;
    }
}
