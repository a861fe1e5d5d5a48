/*
 * Minimal ad video player with listener events; STATE_INIT 1, STATE_PAUSED 2 and STATE_PLAYING 3
 * track its playback state.
 */
package com.daltaro.ads;

public interface AdVideoPlayer
{
    public static final int STATE_INIT = 1;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 2;

    void addListener( AdPlayerListener listener );

    int getDuration();

    int getCurrentPosition();

    void pause();

    void play();

    void setVideoPath( String url );

    void stopPlayback();
}
