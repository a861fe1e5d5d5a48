/*
 * Handles the end of ad playback for ImaVideoPlayer: returns it to STATE_INIT, tells each listener
 * the ad ended, then stops and resets the MediaPlayer.
 */
package com.daltaro.ads;

import android.media.MediaPlayer;

import java.lang.ref.WeakReference;

class ImaCompletionListener implements MediaPlayer.OnCompletionListener
{
    private WeakReference<ImaVideoPlayer> playerRef;

    ImaCompletionListener( ImaVideoPlayer videoPlayer )
    {
        playerRef = new WeakReference<>( videoPlayer );
    }

    @Override
    public void onCompletion( final MediaPlayer mediaPlayer )
    {
        ImaVideoPlayer imaVideoPlayer = playerRef.get();

        if( imaVideoPlayer != null )
        {
            // Going back to STATE_INIT makes the next start() report onPlay rather than onResume.
            imaVideoPlayer.state = AdVideoPlayer.STATE_INIT;

            for( AdPlayerListener adPlayerListener : imaVideoPlayer.listeners )
            {
                adPlayerListener.onEnded();
            }

            mediaPlayer.stop();
            mediaPlayer.reset();
        }
    }
}
