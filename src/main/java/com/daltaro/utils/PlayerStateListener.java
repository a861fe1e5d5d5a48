/*
 * Reacts to playback state changes of a sequence preview on a texture view. On state 4 it shows
 * the video surface and hides the thumbnail. On state 5 it either seeks back to the start or, if a
 * restart was requested, rebuilds the media source from the sequence's assets and prepares again.
 * Video size changes go to the player's scaling.
 */
package com.daltaro.utils;

import android.app.Activity;
import android.view.View;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.model.Asset;
import com.daltaro.model.Sequence;
import com.daltaro.thirdparty.player.MediaSource;
import com.daltaro.thirdparty.player.PlayerEventListener;
import com.daltaro.video.BaseVideoPlayer;
import com.daltaro.video.TextureVideoView;

import java.io.IOException;
import java.util.List;

class PlayerStateListener implements PlayerEventListener {

    /**
     * Set by requestRestart, which TextureViewAttachListener calls after a download, and cleared
     * by the next state 5, so each request causes one rebuild.
     */
    boolean restartPending = false;
    View                view;
    TextureVideoView    player;
    Sequence            sequence;

    PlayerStateListener(View view, TextureVideoView player, Sequence sequence) {
        this.view = view;
        this.player = player;
        this.sequence = sequence;
    }

    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == 4) {
            // Safe to hide the thumbnail
            View imageView = view.findViewById(R.id.sequence_texture_view);
            imageView.setVisibility(View.VISIBLE);

            View thumbnailImageView = view.findViewById(R.id.sequence_image1);
            thumbnailImageView.setVisibility(View.GONE);

        } else if (playbackState == 5) {
            // Without a pending restart, state 5 replays the current source from position 0.
            if (!restartPending) {
                player.seekTo(0L);
            } else {
                restartPending = false;
                try {
                    List<Asset> assetList = AppUtil.getAssetsOf(sequence);
                    // The view's context must be an Activity, or this cast throws.
                    MediaSource source = BaseVideoPlayer.createPlayerFromAssets(
                            (Activity) view.getContext(), assetList, true,
                            player.getVideoView(), 1);
                    player.setMediaSource(source);
                    player.prepare();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    public void onError(Exception error) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // Only width and height are used, passed as floats; rotation and pixel ratio are ignored.
        player.applyScaling((float) width, (float) height);
    }

    public void requestRestart() {
        restartPending = true;
    }
}
