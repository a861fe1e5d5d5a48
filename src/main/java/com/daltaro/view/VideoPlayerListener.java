/*
 * Reacts to player events for a weakly held VideoStage. On ready it applies the pending start
 * position and reports readiness. On end it either loops or reports that the stage finished. On
 * error it stops the player, and on a size change it resizes and rotates the video view.
 */
package com.daltaro.view;

import com.daltaro.thirdparty.player.PlayerEventListener;
import com.daltaro.video.BaseVideoPlayer;
import com.daltaro.video.TextureVideoView;
import com.google.android.exoplayer.ExoPlayer;

import java.lang.ref.WeakReference;

class VideoPlayerListener implements PlayerEventListener {

    WeakReference<VideoStage> stageRef;

    public VideoPlayerListener(VideoStage stage) {
        stageRef = new WeakReference<>(stage);
    }

    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {
        VideoStage stage = VideoStage.deref(stageRef);
        if(stage == null || stage.player == null) return;

        switch (playbackState) {
            case ExoPlayer.STATE_READY:
                // The start position is applied once and then zeroed, so later READY states do not
                // seek back to it.
                if(stage.startPosition != 0) {
                    stage.player.seekTo(stage.startPosition);
                    stage.startPosition = 0;
                }

                // readyNotified keeps repeated READY states from calling onStageReady again.
                if(!stage.readyNotified) {
                    stage.readyCallback.onStageReady();
                }
                stage.readyNotified = true;
                break;
            case ExoPlayer.STATE_ENDED:
                // Looping stages rewind to 0 instead of reporting the end.
                if(stage.looping)stage.player.seekTo(0);
                else {
                    stage.readyCallback.onStageFinished();
                }
                break;
        }
    }

    @Override
    public void onError(Exception e) {
        TextureVideoView player = VideoStage.derefPlayer(stageRef);
        if(player != null)player.stop();
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        VideoStage stage = VideoStage.deref(stageRef);
        if(stage != null) {
            stage.resizeVideo(width, height);
            BaseVideoPlayer.setTextureRotation(stage.textureView, unappliedRotationDegrees);
        }
    }
}
