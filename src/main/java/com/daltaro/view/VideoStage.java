/*
 * Hosts a video stage. showMedia inflates the video layout, creates the TextureVideoView on first
 * use, and stores the URL and start position. PlayerErrorHandler.preparePlayer and
 * VideoPlayerListener read these values later. Both helpers hold this stage weakly and read its
 * package-private fields directly. clear resets the player through the error handler before
 * emptying the container. pause, resume and setOrientation are forwarded only when a player
 * exists.
 */
package com.daltaro.view;

import android.app.Activity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.fragments.BaseStageFragment;
import com.daltaro.video.TextureVideoView;

import java.lang.ref.WeakReference;

public class VideoStage implements StageView {

    ViewGroup container;
    Activity activity;
    private boolean paused = false;
    private VideoPlayerListener listener = new VideoPlayerListener(this);

    TextureVideoView player;
    TextureView textureView;
    String videoUrl;
    PlayerErrorHandler errorHandler = new PlayerErrorHandler(this);
    boolean looping;
    /**
     * Pending seek target; the listener seeks to it on the first ready state and then resets it to
     * 0.
     */
    long startPosition;
    BaseStageFragment.OnStageReadyCallback readyCallback;
    boolean readyNotified = false;


    public VideoStage(ViewGroup container, Activity activity, boolean looping, BaseStageFragment.OnStageReadyCallback readyCallback) {
        this.container = container;
        this.activity = activity;
        this.looping = looping;
        this.readyCallback = readyCallback;
    }

    void resizeVideo(int videoWidth, int videoHeight) {
        int width;
        int height;
        int screenWidth = AppUtil.getDisplaySize(activity).x;
        // Height over width, e.g. 1920x1080 gives 0.5625.
        float aspectRatio = (float)videoHeight / (float)videoWidth;

        // Wide landscape video fills the screen width; anything else is fitted to the stage's maximum height
        if(videoWidth > videoHeight && aspectRatio < 0.75) {
            // E.g. 1920x1080 on a 1080-wide screen becomes 1080 by 607. A 4:3 video has a ratio of
            // exactly 0.75 and so takes the other branch.
            width = screenWidth;
            height = (int)((float)screenWidth * aspectRatio);
        }
        else {
            // Portrait, square and 4:3 videos get STAGE_MAX_HEIGHT as height, with the width
            // following the ratio. E.g. 1080x1920 gives a width of 0.5625 times that height.
            width = (int)(BaseStageFragment.STAGE_MAX_HEIGHT / aspectRatio);
            height = (int)BaseStageFragment.STAGE_MAX_HEIGHT;
        }

        // Reads player, so this works only after showMedia has created it.
        View view = player.getVideoView();
        view.getLayoutParams().height = height;
        view.getLayoutParams().width = width;

        view.requestLayout();
    }

    static VideoStage deref(WeakReference<VideoStage> ref) {
        VideoStage stage = ref.get();
        return stage != null ? stage : null;
    }

    static TextureVideoView derefPlayer(WeakReference<VideoStage> stageRef) {
        VideoStage stage = deref(stageRef);
        // Null when the stage has been collected or has no player yet.
        return stage != null && stage.player != null ? stage.player : null;
    }

    @Override
    public void clear() {
        if(errorHandler!=null) errorHandler.reset();
        container.removeAllViews();
        container.requestLayout();
    }

    @Override
    public void showMedia(String data, long startPosition) {
        FrameLayout layout = (FrameLayout) activity.getLayoutInflater().inflate(R.layout.stage_video_layout, container, false);
        container.addView(layout);
        textureView = (TextureView) layout.findViewById(R.id.stage_videoview);

        // The player is built once and reused by later showMedia calls.
        if(player == null) {
            player = TextureVideoView.create(activity, errorHandler, textureView, listener);
        }
        videoUrl = data;
        this.startPosition = startPosition;

        layout.requestLayout();
    }

    @Override
    public void pause() {
        if(player != null)player.pauseAndShowPlayIcon();
    }

    @Override
    public void resume() {
        if(player != null && !paused)player.play();
    }

    @Override
    public void setProgress(int progress) {
    }

    @Override
    public void setOrientation(int orientation) {
        if(player != null)player.setOrientation(orientation);
    }
}
