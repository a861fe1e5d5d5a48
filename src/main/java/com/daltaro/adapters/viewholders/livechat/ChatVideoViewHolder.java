/*
 * Plays a chat or feed video in place inside a recycled list row. Each setContent overload works
 * out a video URL, a thumbnail URL and a looping flag (a GIF chat event or "gif" content) and
 * passes them to bind. bind drops any player from the previous binding and shows the thumbnail
 * again. A tap calls play, which builds a TextureVideoView on the row's TextureView, with this
 * holder as both callback and event listener, and prepares it. When the video ends without
 * looping, errors or the row detaches, the player is released and mPlayer returns to null, so a
 * later tap starts fresh.
 */
package com.daltaro.adapters.viewholders.livechat;

import android.app.Activity;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.model.festival.ForumChat;
import com.daltaro.model.festival.ForumMedia;
import com.daltaro.model.festival.ViewedContent;
import com.daltaro.thirdparty.player.PlayerEventListener;
import com.daltaro.utils.StageMediaMapper;
import com.daltaro.model.festival.StageMedia;
import com.daltaro.video.BaseVideoPlayer;
import com.daltaro.video.TextureVideoView;
import com.daltaro.video.VideoPlayerCallback;
import com.google.android.exoplayer.ExoPlayer;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;

/**
 * A video or GIF row: its thumbnail (R.id.image) under the video surface (R.id.video_texture_view,
 * empty until a video plays). A tap plays the video in place; the thumbnail is hidden once
 * playback is ready, and a GIF loops. The player is released when the row leaves the screen.
 */
public class ChatVideoViewHolder extends ChatViewHolder implements VideoPlayerCallback, PlayerEventListener
{
    private final ImageView mThumbnail;
    private final TextureView mTextureView;

    private String mVideoUrl;
    private boolean mLooping;
    private TextureVideoView mPlayer;

    public ChatVideoViewHolder(View itemView, boolean isOther)
    {
        super(itemView, isOther);
        mThumbnail = (ImageView) itemView.findViewById(R.id.image);
        mTextureView = (TextureView) itemView.findViewById(R.id.video_texture_view);

        View.OnClickListener play = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                play();
            }
        };
        // Both views share one listener because the thumbnail covers the surface until playback is
        // ready and then disappears.
        mThumbnail.setOnClickListener(play);
        mTextureView.setOnClickListener(play);
    }

    @Override
    public void setContent(ForumChat forumChat)
    {
        ForumMedia media = forumChat.getMedia();
        bind(media == null ? null : media.getUrl(), media == null ? null : media.getThumbnailUrl(),
                forumChat.getEventType() == ForumChat.GIF);
    }

    @Override
    public void setContent(ViewedContent viewedContent)
    {
        StageMedia stageMedia = StageMediaMapper.toStageMedia(viewedContent.getContent());
        bind(stageMedia == null ? null : stageMedia.getUrl(), stageMedia == null ? null : stageMedia.getMediaPreviewUrl(),
                "gif".equals(viewedContent.getContent().getType()));
    }

    private void bind(String videoUrl, String thumbnailUrl, boolean looping)
    {
        // The old player is released before mVideoUrl is overwritten. This stops the previous
        // item's video from playing on in a row now bound to another item.
        releasePlayer();
        mVideoUrl = videoUrl;
        mLooping = looping;

        mThumbnail.setVisibility(View.VISIBLE);
        if (AppUtil.isEmpty(thumbnailUrl))
        {
            ImageLoader.getInstance().cancelDisplayTask(mThumbnail);
            mThumbnail.setImageDrawable(null);
        }
        else
        {
            ImageLoader.getInstance().displayImage(thumbnailUrl, mThumbnail);
        }
    }

    final void play()
    {
        // A non-null mPlayer means playback has already started, so repeated taps never create a
        // second player. Without a URL there is nothing to play.
        if (mPlayer != null || AppUtil.isEmpty(mVideoUrl))
        {
            return;
        }
        // The cast requires the row to be inflated with an Activity context; any other context
        // throws ClassCastException here and in preparePlayer.
        mPlayer = TextureVideoView.create((Activity) itemView.getContext(), this, mTextureView, this);
        mPlayer.setLooping(mLooping);
        // If preparing fails, the same reset as for a playback error runs: the player is released,
        // mPlayer is set to null and the thumbnail is shown.
        if (!preparePlayer())
        {
            handleVideoError();
        }
    }

    private void releasePlayer()
    {
        if (mPlayer != null)
        {
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public void onViewDetached()
    {
        releasePlayer();
        // The thumbnail is made visible again because onStateChanged may have hidden it, and the
        // surface no longer shows a picture once the player is gone.
        mThumbnail.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean preparePlayer()
    {
        // This returns false when there is no player (for example after a release), and play
        // treats false as an error.
        if (mPlayer == null)
        {
            return false;
        }
        try
        {
            mPlayer.setMediaSource(BaseVideoPlayer.createPlayerFromUrl((Activity) itemView.getContext(), mVideoUrl, true, null));
            mPlayer.prepare();
            return true;
        }
        catch (IOException e)
        {
            // A failure to build the media source is reported as false rather than thrown, so play
            // resets the row through handleVideoError.
            return false;
        }
    }

    @Override
    public void handleVideoError()
    {
        // An error is handled exactly like leaving the screen: the player is released and the
        // thumbnail is shown, so the next tap retries with a new player.
        onViewDetached();
    }

    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState)
    {
        // Once ready, the picture is there, so the thumbnail can go.
        if (playbackState == ExoPlayer.STATE_READY)
        {
            mThumbnail.setVisibility(View.GONE);
        }
        else if (playbackState == ExoPlayer.STATE_ENDED && !mLooping)
        {
            // A non-looping video that has ended resets the row the same way, so a later tap plays
            // it again from the start. Looping playback is not touched here.
            onViewDetached();
        }
    }

    @Override
    public void onError(Exception e)
    {
        handleVideoError();
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio)
    {
        // This is guarded because a size event can arrive after an error, an end or a detach has
        // already released the player.
        if (mPlayer != null)
        {
            mPlayer.applyScaling(width, height);
        }
    }
}
