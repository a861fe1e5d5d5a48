/*
 * Ad backend contract: request ads for a URL, then control their playback.
 */
package com.daltaro.ads;

public interface AdAdapter
{
    public void requestAds( String adUrl, AdPlayerCallback adPlayerCallback );
    public void start();
    public void pause();
    public void resume();
    public void stop();

}
