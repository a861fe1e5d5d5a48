/*
 * Runs IMA ads through this view's own player and UI container. init must come before requestAds:
 * it stores the factory and builds the AdsLoader with the redirect limit and both listeners.
 * requestAds keeps the callback, wraps the inherited player and container in an AdDisplayContainer
 * and sends the ad tag request. start, pause and resume do nothing until an AdsManager has been
 * stored. stop destroys the manager and stops the inherited videoPlayer.
 */
package com.daltaro.ads;

import android.content.Context;
import android.util.AttributeSet;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;

/**
 * Ad adapter for the Google IMA SDK; it is also the root view of video_ad_layout, whose ad player
 * and ad UI container IMA plays the ads in. The ads manager arrives through ImaAdsLoadedListener,
 * and ImaAdEventListener / ImaAdErrorListener turn IMA events into adPlayerCallback calls.
 */
public class ImaAdapter extends ImaVideoAdPlayer implements AdAdapter
{
    private ImaSdkFactory sdkFactory;
    private AdsLoader adsLoader;

    /**
     * Null until an ads-loaded event supplies it, and null again after stop. Every control method
     * checks it before use.
     */
    AdsManager adsManager;
    ImaAdEventListener adEventListener;
    ImaAdErrorListener adErrorListener;
    AdPlayerCallback adPlayerCallback;

    public ImaAdapter( final Context context )
    {
        super( context );
    }

    public ImaAdapter( final Context context, final AttributeSet attrs )
    {
        super( context, attrs );
    }

    public ImaAdapter( final Context context, final AttributeSet attrs, final int defStyleAttr )
    {
        super( context, attrs, defStyleAttr );
    }

    /**
     * Makes the ads loader; a VAST response may redirect at most maxRedirects times.
     */
    public void init( final int maxRedirects, final ImaSdkFactory factory )
    {
        sdkFactory = factory;

        // The redirect limit must go into these settings, because the loader only receives them
        // when it is created.
        ImaSdkSettings settings = factory.createImaSdkSettings();
        settings.setMaxRedirects( maxRedirects );

        adsLoader = factory.createAdsLoader( getContext(), settings );
        adErrorListener = new ImaAdErrorListener( this );
        adsLoader.addAdErrorListener( adErrorListener );
        adsLoader.addAdsLoadedListener( new ImaAdsLoadedListener( this ) );
    }

    @Override
    public void requestAds( final String adUrl, final AdPlayerCallback callback )
    {
        // The callback is stored before the request goes out, so listeners reacting to this
        // request can reach it through this adapter.
        adPlayerCallback = callback;

        // Both sdkFactory and adsLoader are null unless init has run, so calling requestAds before
        // init throws NullPointerException. Each request gets its own display container.
        AdDisplayContainer container = sdkFactory.createAdDisplayContainer();
        container.setPlayer( getVideoAdPlayer() );
        container.setAdContainer( getAdUiContainer() );

        AdsRequest request = sdkFactory.createAdsRequest();
        request.setAdTagUrl( adUrl );
        request.setAdDisplayContainer( container );

        adsLoader.requestAds( request );
    }

    @Override
    public void start()
    {
        if( adsManager != null )
        {
            adsManager.start();
        }
    }

    @Override
    public void pause()
    {
        if( adsManager != null )
        {
            adsManager.pause();
        }
    }

    @Override
    public void resume()
    {
        if( adsManager != null )
        {
            adsManager.resume();
        }
    }

    @Override
    public void stop()
    {
        if( adsManager != null )
        {
            // The manager is destroyed and then set to null, so later start, pause or resume calls
            // do nothing and a second stop does not destroy it twice.
            adsManager.destroy();
            adsManager = null;
        }
        if( videoPlayer != null )
        {
            // This runs even when no manager exists, for example when stop comes before any ads
            // have loaded.
            videoPlayer.stopPlayback();
        }
    }
}
