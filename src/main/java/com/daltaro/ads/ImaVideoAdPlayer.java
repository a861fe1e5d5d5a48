/*
 * Layout that bridges IMA's VideoAdPlayer interface to the app's AdVideoPlayer view. After
 * inflation it finds the video player and the ad UI container. It builds a VideoAdPlayer whose
 * load, play, pause, resume and stop calls go to that player. It also registers a listener that
 * relays the player's play, pause, resume, error and end events to every callback IMA has added.
 * IMA therefore drives playback through videoAdPlayer and learns the playback state through its
 * callbacks.
 */
package com.daltaro.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.creator.xmen.R;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer.VideoAdPlayerCallback;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.ArrayList;
import java.util.List;

public class ImaVideoAdPlayer extends RelativeLayout
{
    /**
     * Holds the callbacks IMA registers via addCallback; removeCallback drops them, and every
     * player event fans out to each one.
     */
    final List<VideoAdPlayerCallback> callbacks = new ArrayList<>( 1 );
    public VideoAdPlayer videoAdPlayer;
    private ViewGroup adUiContainer;
    /**
     * Null until onFinishInflate has run bindViews; the VideoAdPlayer methods dereference it.
     */
    AdVideoPlayer videoPlayer;

    public ImaVideoAdPlayer( final Context context )
    {
        super( context );
    }

    public ImaVideoAdPlayer( final Context context, final AttributeSet attrs )
    {
        super( context, attrs );
    }

    public ImaVideoAdPlayer( final Context context, final AttributeSet attrs, final int defStyleAttr )
    {
        super( context, attrs, defStyleAttr );
    }

    private void bindViews()
    {
        // Both views are looked up from the root of the view tree, so that tree must contain these
        // IDs when inflation finishes.
        videoPlayer = (AdVideoPlayer) getRootView().findViewById( R.id.ad_video_player );
        adUiContainer = (ViewGroup) getRootView().findViewById( R.id.ad_ui_container );

        videoAdPlayer = new VideoAdPlayer()
        {
            @Override
            public void addCallback( final VideoAdPlayerCallback videoAdPlayerCallback )
            {
                callbacks.add( videoAdPlayerCallback );
            }

            @Override
            public VideoProgressUpdate getAdProgress()
            {
                // Reports not-ready until a positive duration is known; for example, duration
                // 30000 and position 12000 give an update of 12000 of 30000 ms.
                return videoPlayer.getDuration() <= 0 ? VideoProgressUpdate.VIDEO_TIME_NOT_READY : new VideoProgressUpdate(
                        videoPlayer.getCurrentPosition(), videoPlayer.getDuration()
                );
            }

            @Override
            public void loadAd( final String s )
            {
                videoPlayer.setVideoPath( s );
            }

            @Override
            public void pauseAd()
            {
                videoPlayer.pause();
            }

            @Override
            public void playAd()
            {
                videoPlayer.play();
            }

            @Override
            public void removeCallback( final VideoAdPlayerCallback videoAdPlayerCallback )
            {
                callbacks.remove( videoAdPlayerCallback );
            }

            @Override
            public void resumeAd()
            {
                // Resume reuses play; with ImaVideoPlayer, start reports onResume when its state
                // was paused.
                playAd();
            }

            @Override
            public void stopAd()
            {
                videoPlayer.stopPlayback();
            }
        };

        // Relays player events to IMA; without this listener IMA would never learn that the ad
        // started, paused or ended.
        videoPlayer.addListener( new AdPlayerListener()
        {
            @Override
            public void onPlay()
            {
                for( VideoAdPlayerCallback callback : callbacks )
                {
                    callback.onPlay();
                }
            }

            @Override
            public void onPause()
            {
                for( VideoAdPlayerCallback callback : callbacks )
                {
                    callback.onPause();
                }
            }

            @Override
            public void onResume()
            {
                for( VideoAdPlayerCallback callback : callbacks )
                {
                    callback.onResume();
                }
            }

            @Override
            public void onError()
            {
                for( VideoAdPlayerCallback callback : callbacks )
                {
                    callback.onError();
                }
            }

            @Override
            public void onEnded()
            {
                for( VideoAdPlayerCallback callback : callbacks )
                {
                    callback.onEnded();
                }
            }
        } );
    }

    public ViewGroup getAdUiContainer()
    {
        return adUiContainer;
    }

    public VideoAdPlayer getVideoAdPlayer()
    {
        return videoAdPlayer;
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        bindViews();
    }
}
