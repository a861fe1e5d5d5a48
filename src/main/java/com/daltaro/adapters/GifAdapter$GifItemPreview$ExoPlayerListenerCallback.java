/*
 * Forwards ExoPlayer events for one preview row back into that row's holder. It hides the progress
 * bar once playback is ready and the player reports playing. It loops the clip by seeking to zero
 * when it ends, and it frees the player on error. It also resizes the texture view to the row's
 * width at the video's aspect ratio.
 */
package com.daltaro.adapters;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.creator.xmen.R;
import com.daltaro.thirdparty.player.PlayerEventListener;
import com.daltaro.video.PlaybackState;
import com.google.android.exoplayer.ExoPlayer;

class GifAdapter$GifItemPreview$ExoPlayerListenerCallback implements PlayerEventListener {
    final GifAdapter$GifItemPreview preview;

    GifAdapter$GifItemPreview$ExoPlayerListenerCallback(GifAdapter$GifItemPreview preview) {
        this.preview = preview;
    }

    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case ExoPlayer.STATE_READY:
                if (preview.mTextureVideoPlayer.getState() == PlaybackState.MEDIA_PLAYER_PLAYING) {
                    preview.mItemView.findViewById(R.id.progress_bar).setVisibility(View.GONE);
                }
                break;
            case ExoPlayer.STATE_ENDED: // loop from the start
                preview.mTextureVideoPlayer.seekTo(0L);
                break;
        }
    }

    @Override
    public void onError(Exception e) {
        preview.releasePlayer();
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        //resize scaled width to fill parent
        int videoHeight = (int) ((double) preview.mItemView.getWidth() * (double) height / (double) width);
        // Example: a 1080-px-wide row and a 480x270 video give a height of 1080*270/480 = 607.
        // mItemView and itemView are the same view, set in the holder's constructor.
        preview.mTextureView.setLayoutParams(new FrameLayout.LayoutParams(
            preview.itemView.getWidth(),
            videoHeight,
            Gravity.CENTER));

        preview.mTextureView.requestLayout();
    }
}
