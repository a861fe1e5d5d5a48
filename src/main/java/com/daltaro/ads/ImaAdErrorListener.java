/*
 * Forwards any IMA ad error to the adapter's callback as a failure, holding the adapter weakly so
 * the SDK's reference doesn't keep it alive.
 */
package com.daltaro.ads;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent.AdErrorListener;

import java.lang.ref.WeakReference;

public class ImaAdErrorListener implements AdErrorListener
{
    private WeakReference<ImaAdapter> adapterRef;

    ImaAdErrorListener( ImaAdapter adapter )
    {
        adapterRef = new WeakReference<>( adapter );
    }

    @Override
    public void onAdError( final AdErrorEvent adErrorEvent )
    {
        ImaAdapter adapter = adapterRef.get();

        // Errors that arrive after the adapter has been collected are dropped.
        if( adapter != null )
        {
            adapter.adPlayerCallback.onAdFailed();
        }
    }
}
