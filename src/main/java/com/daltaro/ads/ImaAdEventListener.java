/*
 * Maps IMA ad events onto the adapter. A loaded ad is reported as prepared, and pause and resume
 * events are passed to the ads manager. When all ads complete, completion is reported and then the
 * manager is destroyed. Other event types are ignored. The adapter is held weakly, and its
 * callback and manager are null-checked before use.
 */
package com.daltaro.ads;

import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent.AdEventListener;

import java.lang.ref.WeakReference;

public class ImaAdEventListener implements AdEventListener
{
    private WeakReference<ImaAdapter> adapterRef;

    protected ImaAdEventListener( ImaAdapter adapter )
    {
        adapterRef = new WeakReference<>( adapter );
    }

    @Override
    public void onAdEvent( final AdEvent adEvent )
    {
        ImaAdapter adapter = adapterRef.get();

        if( adapter != null )
        {
            switch( adEvent.getType() )
            {
                case LOADED:
                    if( adapter.adPlayerCallback != null )
                    {
                        adapter.adPlayerCallback.onAdPrepared();
                    }
                    break;

                case PAUSED:
                    if( adapter.adsManager != null )
                    {
                        adapter.adsManager.pause();
                    }
                    break;

                case RESUMED:
                    if( adapter.adsManager != null )
                    {
                        adapter.adsManager.resume();
                    }
                    // a resumed event only resumes; completion and release happen on ALL_ADS_COMPLETED
                    break;

                // Completion is reported before the manager is torn down; the field is then
                // cleared so the null checks above skip any later pause or resume.
                case ALL_ADS_COMPLETED:
                    if( adapter.adPlayerCallback != null )
                    {
                        adapter.adPlayerCallback.onAdCompleted();
                    }

                    if( adapter.adsManager != null )
                    {
                        adapter.adsManager.destroy();
                        adapter.adsManager = null;
                    }
                    break;

                default:
                    break;
            }
        }
    }
}
