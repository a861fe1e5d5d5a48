// Stand-in for the Google IMA SDK v3 (not served by any registry): makes the SDK's loaders, settings, requests and containers.
package com.google.ads.interactivemedia.v3.api;

import android.content.Context;

/**
 * Entry point of the SDK.
 */
public class ImaSdkFactory {

    private static final ImaSdkFactory instance = new ImaSdkFactory();

    private ImaSdkFactory() {
    }

    public static ImaSdkFactory getInstance() {
        return instance;
    }

    public ImaSdkSettings createImaSdkSettings() {
        return new ImaSdkSettings();
    }

    /** A loader; no ad server is reached, so the context and settings are not needed. */
    public AdsLoader createAdsLoader(Context context) {
        return new AdsLoader();
    }

    /**
     * The settings are ignored here too, while the SDK's loader applies them.
     */
    public AdsLoader createAdsLoader(Context context, ImaSdkSettings settings) {
        return new AdsLoader();
    }

    public AdDisplayContainer createAdDisplayContainer() {
        return new AdDisplayContainer();
    }

    public AdsRequest createAdsRequest() {
        return new AdsRequest();
    }
}
