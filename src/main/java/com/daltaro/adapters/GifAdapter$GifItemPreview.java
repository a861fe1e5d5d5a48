/*
 * Row holder that plays the selected gif's MP4 in a TextureView. The adapter calls
 * createVideoPlayer on bind and on attach, and releasePlayer on detach. The player is built with
 * this holder as its VideoPlayerCallback and with a listener that loops playback, hides the
 * progress bar and frees the player on error. preparePlayer loads mGifImage's MP4 URL through an
 * ExtractorRendererBuilder.
 */
package com.daltaro.adapters;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.TextureView;
import android.view.View;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.model.GifImage;
import com.daltaro.thirdparty.player.ExtractorRendererBuilder;
import com.daltaro.thirdparty.player.MediaSource;
import com.daltaro.video.TextureVideoView;
import com.daltaro.video.VideoPlayerCallback;

import java.io.IOException;

public class GifAdapter$GifItemPreview extends RecyclerView.ViewHolder implements VideoPlayerCallback
{

    TextureVideoView mTextureVideoPlayer;
    View mItemView;

    private Activity mActivity;
    GifImage mGifImage;
    public TextureView mTextureView;

    private GifAdapter$GifItemPreview$ExoPlayerListenerCallback mExoPlayerListenerCallback = new GifAdapter$GifItemPreview$ExoPlayerListenerCallback(this);

    public GifAdapter$GifItemPreview(View itemView, Activity activity) {
        super(itemView);
        this.mItemView = itemView;
        mActivity = activity;

        mTextureView = (TextureView) itemView.findViewById(R.id.video_texture_view);
    }


    @Override
    public void handleVideoError() {

    }

    @Override
    public boolean preparePlayer() {
        // False before createVideoPlayer has run, or after releasePlayer has nulled the player.
        if (mTextureVideoPlayer == null) return false;

        mItemView.findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);

        try {
            MediaSource rendererBuilder = getRendererBuilder();
            mTextureVideoPlayer.setMediaSource(rendererBuilder);
            mTextureVideoPlayer.prepare();
            return true;
        } catch (IOException e) {
            // player could not be prepared
        }

        return false;
    }

    private MediaSource getRendererBuilder() throws IOException {
        return new ExtractorRendererBuilder(mActivity, AppUtil.getUserAgent(), Uri.parse(mGifImage.getMp4Url()), true);
    }

    void createVideoPlayer() {
        // Releasing first keeps one player per holder, since bind and attach both call this.
        releasePlayer();

        mTextureVideoPlayer = TextureVideoView.create(mActivity, this, mTextureView, mExoPlayerListenerCallback);
    }

    public void releasePlayer() {
        // The null check lets this run more than once, for example on error and then again on
        // detach.
        if (mTextureVideoPlayer != null) {
            mTextureVideoPlayer.release();
            mTextureVideoPlayer.destroy();
            mTextureVideoPlayer = null;
        }
    }

}
