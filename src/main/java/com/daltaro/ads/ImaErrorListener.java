/*
 * Handles playback errors for ImaVideoPlayer the same way completion is handled, except that each
 * listener gets onError.
 */
package com.daltaro.ads;

import android.media.MediaPlayer;

import java.lang.ref.WeakReference;

class ImaErrorListener implements MediaPlayer.OnErrorListener
{
    private WeakReference<ImaVideoPlayer> playerRef;

    ImaErrorListener( ImaVideoPlayer videoPlayer )
    {
        playerRef = new WeakReference<>( videoPlayer );
    }

    @Override
    public boolean onError( final MediaPlayer mediaPlayer, final int what, final int extra )
    {
        ImaVideoPlayer imaVideoPlayer = playerRef.get();

        if( imaVideoPlayer != null )
        {
            imaVideoPlayer.state = AdVideoPlayer.STATE_INIT;

            for( AdPlayerListener adPlayerListener : imaVideoPlayer.listeners )
            {
                adPlayerListener.onError();
            }

            mediaPlayer.stop();
            mediaPlayer.reset();
        }

        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        return true;
    }
}
