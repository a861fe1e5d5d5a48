/*
 * Player callbacks that prepare a VideoStage's player from the stage's stored URL, and stop or
 * release that player on failure. The stage is held weakly, so each call does nothing once the
 * stage or its player is gone.
 */
package com.daltaro.view;

import com.daltaro.video.TextureVideoView;
import com.daltaro.video.VideoPlayerCallback;
import com.daltaro.video.BaseVideoPlayer;

import java.io.IOException;
import java.lang.ref.WeakReference;

class PlayerErrorHandler implements VideoPlayerCallback {

    WeakReference<VideoStage> stageRef;

    public PlayerErrorHandler(VideoStage stage) {
        stageRef = new WeakReference<>(stage);
    }

    public void reset() {
        TextureVideoView player = VideoStage.derefPlayer(stageRef);
        if(player != null) {
            player.release();
            player.stop();
        }

    }

    @Override
    public void handleVideoError() {

        TextureVideoView player = VideoStage.derefPlayer(stageRef);
        if(player != null)player.stop();
    }

    @Override
    public boolean preparePlayer() {

        VideoStage stage = VideoStage.deref(stageRef);
        if(stage != null) {
            TextureVideoView player = stage.player;
            if (player != null) {
                try {
                    // Builds the media source from the URL stored by showMedia. An IOException
                    // while building or preparing resets the player and falls through to false, as
                    // does a missing stage or player.
                    player.setMediaSource(BaseVideoPlayer.createPlayerFromUrl(stage.activity, stage.videoUrl, false, null));
                    player.prepare();
                    return true;
                } catch (IOException e) {
                    reset();
                }
            }
        }

        return false;
    }

}
