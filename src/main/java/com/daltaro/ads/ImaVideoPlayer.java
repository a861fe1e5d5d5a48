/*
 * VideoView that implements AdVideoPlayer and keeps a small state machine. Listeners hear onPlay
 * for a fresh start, onResume after a pause, and onPause on each pause. Completion and error go
 * through its own weakly linked listeners, which reset the state. stopPlayback resets the state
 * without notifying anyone.
 */
package com.daltaro.ads;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.MediaController;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

public class ImaVideoPlayer extends VideoView implements AdVideoPlayer
{
    final List<AdPlayerListener> listeners = new ArrayList<>( 1 );
    /**
     * Holds one of AdVideoPlayer's STATE_ constants; written here and by the completion and error
     * listeners.
     */
    int state;

    public ImaVideoPlayer( final Context context )
    {
        super( context );
        setup();
    }

    public ImaVideoPlayer( final Context context, final AttributeSet attrs )
    {
        super( context, attrs );
        setup();
    }

    public ImaVideoPlayer( final Context context, final AttributeSet attrs, final int defStyleAttr )
    {
        super( context, attrs, defStyleAttr );
        setup();
    }

    private void setup()
    {
        // set initial state
        state = STATE_INIT;

        MediaController mediaController = new MediaController( getContext() );
        mediaController.setAnchorView( this );
        mediaController.setVisibility( GONE );

        // Calls super directly because this class's own setters throw.
        super.setOnCompletionListener( new ImaCompletionListener( this ) );
        super.setOnErrorListener( new ImaErrorListener( this ) );
    }

    @Override
    public void play()
    {
        start();
    }

    @Override
    public void addListener( final AdPlayerListener adPlayerListener )
    {
        listeners.add( adPlayerListener );
    }

    @Override
    public void pause()
    {
        super.pause();
        state = STATE_PAUSED;

        for( AdPlayerListener adPlayerListener : listeners )
        {
            adPlayerListener.onPause();
        }
    }

    @Override
    public void setOnCompletionListener( final MediaPlayer.OnCompletionListener onCompletionListener )
    {
        // Outside listeners are refused so the internal completion listener, which updates state
        // and notifies listeners, cannot be replaced.
        throw new UnsupportedOperationException();
    }

    @Override
    public void setOnErrorListener( final MediaPlayer.OnErrorListener onErrorListener )
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void start()
    {
        super.start();

        // The event depends on the state before this call: STATE_INIT gives onPlay, STATE_PAUSED
        // gives onResume, and STATE_PLAYING gives nothing, so a repeated start fires no event.
        switch( state )
        {
            case STATE_INIT:
                for( AdPlayerListener adPlayerListener : listeners )
                {
                    adPlayerListener.onPlay();
                }
                break;
            case STATE_PAUSED:
                for( AdPlayerListener adPlayerListener : listeners )
                {
                    adPlayerListener.onResume();
                }
                break;
            default:
                break;
        }

        state = STATE_PLAYING;
    }

    @Override
    public void stopPlayback()
    {
        super.stopPlayback();
        // No listener event is sent here; the next start() reports onPlay.
        state = STATE_INIT;
    }
}
