/*
 * Playback events a video player reports to its registered listeners.
 */
package com.daltaro.ads;

public interface AdPlayerListener
{
    public void onPlay();

    public void onPause();

    public void onResume();

    public void onError();

    public void onEnded();
}
