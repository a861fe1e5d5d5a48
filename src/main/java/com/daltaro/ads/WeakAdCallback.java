/*
 * Receives adapter callbacks for an AdBreakController, which it holds weakly, and turns them into
 * timeout bookkeeping and AdListener events. Each callback does nothing once the break has timed
 * out.
 */
package com.daltaro.ads;

import java.lang.ref.WeakReference;

class WeakAdCallback implements AdPlayerCallback
{
    WeakReference<AdBreakController> controllerRef;

    WeakAdCallback( AdBreakController controller )
    {
        controllerRef = new WeakReference<>( controller );
    }

    @Override
    public void onAdPrepared()
    {
        AdBreakController linear = controllerRef.get();

        if( linear != null )
        {
            if( !linear.timedOut )
            {
                // Clears the load timeout, notifies the listener and starts the ad, then arms a
                // 35000 ms completion timeout. adLoaded becomes true only after start, so pause,
                // resume and stop reach the adapter from then on.
                linear.timeoutHandler.removeMessages( TimeoutHandler.HANDLER_MESSAGE_LOAD_TIMEOUT );
                linear.listener.onLoad();
                linear.adAdapter.start();
                linear.timeoutHandler.sendEmptyMessageDelayed( TimeoutHandler.HANDLER_MESSAGE_COMPLETION_TIMEOUT, 35000 );
                linear.adLoaded = true;
            }
        }
    }

    @Override
    public void onAdCompleted()
    {
        AdBreakController linear = controllerRef.get();

        if( linear != null )
        {
            if( !linear.timedOut )
            {
                // Cancels the completion timeout armed in onAdPrepared before reporting
                // completion.
                linear.timeoutHandler.removeMessages( TimeoutHandler.HANDLER_MESSAGE_COMPLETION_TIMEOUT );
                linear.listener.onCompletion();
                linear.adLoaded = false;
            }
        }
    }

    @Override
    public void onAdFailed()
    {
        AdBreakController linear = controllerRef.get();

        if( linear != null )
        {
            if( !linear.timedOut )
            {
                linear.timeoutHandler.removeMessages( TimeoutHandler.HANDLER_MESSAGE_LOAD_TIMEOUT );
                linear.listener.onError();
                linear.adLoaded = false;
            }
        }
    }
}
