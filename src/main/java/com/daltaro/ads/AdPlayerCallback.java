/*
 * Adapter-to-controller signals that an ad is prepared, completed or failed.
 */
package com.daltaro.ads;

public interface AdPlayerCallback
{
    public void onAdPrepared();

    public void onAdCompleted();

    public void onAdFailed();
}
