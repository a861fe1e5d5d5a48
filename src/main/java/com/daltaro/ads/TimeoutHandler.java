/*
 * Delivers the load and completion timeouts for an AdBreakController, which it holds weakly. Both
 * messages have the same effect: the ad is marked not loaded and timed out, the adapter is paused,
 * and the listener is told of the timeout.
 */
package com.daltaro.ads;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class TimeoutHandler extends Handler
{
    public static final int HANDLER_MESSAGE_LOAD_TIMEOUT = 1;
    public static final int HANDLER_MESSAGE_COMPLETION_TIMEOUT = 2;
    private WeakReference<AdBreakController> controllerRef;

    TimeoutHandler( AdBreakController controller )
    {
        controllerRef = new WeakReference<>( controller );
    }

    @Override
    public void handleMessage( final Message message )
    {
        AdBreakController controller = controllerRef.get();

        if( controller != null )
        {
            switch( message.what )
            {
                case HANDLER_MESSAGE_LOAD_TIMEOUT:
                case HANDLER_MESSAGE_COMPLETION_TIMEOUT:
                    controller.adLoaded = false;
                    // Setting timedOut makes WeakAdCallback ignore any later prepared, completed
                    // or failed callbacks.
                    controller.timedOut = true;
                    controller.adAdapter.pause();
                    controller.listener.onTimeout();
                    break;

                default:
                    break;
            }
        }
    }
}
