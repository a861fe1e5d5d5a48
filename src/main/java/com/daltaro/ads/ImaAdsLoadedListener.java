/*
 * Receives the ads manager once IMA has loaded ads and stores it on the adapter. It then attaches
 * the adapter's error listener and a new event listener to the manager and calls init().
 */
package com.daltaro.ads;

import com.google.ads.interactivemedia.v3.api.AdsLoader.AdsLoadedListener;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;

import java.lang.ref.WeakReference;

public class ImaAdsLoadedListener implements AdsLoadedListener
{
    private WeakReference<ImaAdapter> adapterRef;

    ImaAdsLoadedListener( ImaAdapter adapter )
    {
        adapterRef = new WeakReference<>( adapter );
    }

    @Override
    public void onAdsManagerLoaded( final AdsManagerLoadedEvent adsManagerLoadedEvent )
    {
        ImaAdapter adapter = adapterRef.get();

        if( adapter != null )
        {
            adapter.adsManager = adsManagerLoadedEvent.getAdsManager();
            adapter.adEventListener = new ImaAdEventListener( adapter );
            // Both listeners are added before init() so that events raised once the manager starts
            // are delivered.
            adapter.adsManager.addAdErrorListener( adapter.adErrorListener );
            adapter.adsManager.addAdEventListener( adapter.adEventListener );
            adapter.adsManager.init();
        }
    }
}
