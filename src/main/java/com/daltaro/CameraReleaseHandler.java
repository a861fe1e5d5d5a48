/*
 * Releases the camera held in CameraFragment.sCamera when a thread dies from an uncaught
 * exception, then passes the exception on to whichever handler was the default when this object
 * was constructed.
 */
package com.daltaro;

import com.daltaro.fragments.CameraFragment;

public class CameraReleaseHandler implements Thread.UncaughtExceptionHandler
{
    private Thread.UncaughtExceptionHandler defaultHandler;

    public CameraReleaseHandler()
    {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex)
    {
        if(CameraFragment.sCamera != null)
        {
            try
            {
                CameraFragment.sCamera.release();
            }
            catch(Exception e){}
        }

        defaultHandler.uncaughtException(thread, ex);
    }
}
