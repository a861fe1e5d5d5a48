/*
 * Runs ad breaks: it builds the ad tag URL, asks the adapter for ads and arms a load timeout on
 * TimeoutHandler. WeakAdCallback and TimeoutHandler then update timedOut and adLoaded and report
 * to the AdListener. pause, resume and stop reach the adapter only while adLoaded is true. The
 * first controller in the process fetches the advertising ID, and all controllers share it through
 * static fields.
 */
package com.daltaro.ads;

import android.os.AsyncTask;

import com.daltaro.AppUtil;
import com.daltaro.model.AdBreak;
import com.daltaro.net.UrlParser;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class AdBreakController
{
    final AdListener listener;
    final AdAdapter adAdapter;
    private final WeakAdCallback adCallback = new WeakAdCallback( this );
    final TimeoutHandler timeoutHandler;
    boolean timedOut;
    boolean adLoaded;
    private AdvertisingIdTask idTask;
    /**
     * Written by AdvertisingIdTask on a background thread; stays null when ad tracking is limited
     * or the lookup fails.
     */
    static String advertisingId = null;
    static boolean advertisingIdRequested = false;

    public AdBreakController( AdListener listener, AdAdapter adAdapter )
    {
        this.adAdapter = adAdapter;
        this.listener = listener;
        timeoutHandler = new TimeoutHandler( this );

        // Only the first controller starts the lookup; later ones have a null idTask and never
        // wait for it.
        if( !advertisingIdRequested)
        {
            advertisingIdRequested = true;
            idTask = new AdvertisingIdTask();
            idTask.execute();
        }
    }

    public void pause()
    {
        if( adLoaded )
        {
            if( adAdapter != null )
            {
                adAdapter.pause();
            }
        }
    }

    public void resume()
    {
        if( adLoaded )
        {
            if( adAdapter != null )
            {
                adAdapter.resume();
            }
        }
    }

    public void requestAdBreak( AdBreak adBreak )
    {
        adLoaded = false;

        if( adAdapter != null )
        {
            adAdapter.requestAds( buildAdTagUrl( adBreak ), adCallback );

            // The break's timeout is a delay in milliseconds; if no prepared or failed callback
            // clears it first, TimeoutHandler reports a timeout.
            int timeout = adBreak.getTimeout();

            // set timeout
            timeoutHandler.sendEmptyMessageDelayed( TimeoutHandler.HANDLER_MESSAGE_LOAD_TIMEOUT, timeout );
        }
    }

    String buildAdTagUrl( AdBreak adBreak )
    {
        String adTagUrl = adBreak.getAdTagUrl();

        if( !AppUtil.isEmpty( adTagUrl ) )
        {
            if( advertisingId == null )
            {
                if( idTask != null && idTask.getStatus() != AsyncTask.Status.FINISHED )
                {
                    try
                    {
                        // Blocks the calling thread for up to 500 ms waiting for the ID; on
                        // timeout or failure the URL is built without one.
                        idTask.get( 500, TimeUnit.MILLISECONDS );
                    }
                    catch( InterruptedException | ExecutionException | CancellationException | TimeoutException e )
                    {
                        // do nothing
                    }
                }
            }

            UrlParser parser = new UrlParser( adTagUrl );

            if( advertisingId != null )
            {
                parser.adId( advertisingId );
            }
            else
            {
                // adId always receives a value, an empty string when no ID is known.
                parser.adId( "" );
            }

            adTagUrl = parser.parseDeclaredMacros();
        }

        return adTagUrl;
    }

    public void stop()
    {
        if( adLoaded )
        {
            if( adAdapter != null )
            {
                adAdapter.stop();
            }
        }
    }
}
