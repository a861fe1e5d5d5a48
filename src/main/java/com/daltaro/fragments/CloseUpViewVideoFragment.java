/*
 * Picks the first usable asset of a close-up view's video and plays it in a stage player placed
 * inside a black FrameLayout. onCreateView chooses the player: YouTube remote assets go to the
 * YouTube stage by external id, and video-type assets and other remote assets go to the video
 * stage by data or source URL. onResume and onPause resume and pause that stage, and onDestroyView
 * clears and drops it, so mStage exists only while the view exists. When no data is found, no
 * stage is made and every lifecycle method skips it.
 */
package com.daltaro.fragments;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.daltaro.AppUtil;
import com.daltaro.model.festival.RemoteAsset;
import com.daltaro.model.festival.Video;
import com.daltaro.view.StagePlayer;
import com.daltaro.view.VideoStage;
import com.daltaro.view.YouTubeStage;

/**
 * Plays the video of a close-up view with the stage players: a YouTube video in the embedded web
 * player, any other video (file or GIPHY) in the video player. It plays while the fragment is
 * resumed.
 */
public class CloseUpViewVideoFragment extends Fragment
{
    /**
     * Null when built through the no-argument constructor, which leaves the view an empty black
     * frame.
     */
    private final Video mVideo;
    private StagePlayer mStage;

    public CloseUpViewVideoFragment()
    {
        // The framework re-creates fragments through this constructor, so a recreated fragment has
        // no video and plays nothing.
        this(null);
    }

    /**
     * The video is kept only in a field, not in the arguments bundle.
     */
    @SuppressLint("ValidFragment")
    public CloseUpViewVideoFragment(Video video)
    {
        mVideo = video;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        FrameLayout layout = new FrameLayout(getActivity());
        layout.setBackgroundColor(Color.BLACK);

        String data = null;
        boolean youtube = false;
        if (mVideo != null)
        {
            // Both the type and a non-empty asset list are required; otherwise data stays null and
            // no stage is built.
            if (Video.ASSETS_VIDEO.equals(mVideo.getType()) && !mVideo.getVideoAssets().isEmpty())
            {
                data = mVideo.getVideoAssets().get(0).getData();
            }
            else if (Video.ASSETS_REMOTE.equals(mVideo.getType()) && !mVideo.getRemoteAssets().isEmpty())
            {
                RemoteAsset remoteAsset = mVideo.getRemoteAssets().get(0);
                // A YouTube asset plays by its external id in the web player; any other source
                // plays its URL in the video player.
                youtube = RemoteAsset.REMOTE_SOURCE_YOUTUBE.equals(remoteAsset.getSource());
                data = youtube ? remoteAsset.getExternalId() : remoteAsset.getExternalSourceUrl();
            }
        }

        // Null or empty data leaves mStage null, so the lifecycle methods below do nothing.
        if (!AppUtil.isEmpty(data))
        {
            // No stage fragment listens to these players, so their ready callback holds none.
            BaseStageFragment.OnStageReadyCallback readyCallback = new BaseStageFragment.OnStageReadyCallback(null);
            mStage = youtube
                    ? new YouTubeStage(layout, getActivity(), readyCallback, true)
                    : new VideoStage(layout, getActivity(), false, readyCallback);
            mStage.showMedia(data, 0L);
        }
        return layout;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (mStage != null)
        {
            mStage.resume();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (mStage != null)
        {
            mStage.pause();
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        if (mStage != null)
        {
            // Cleared before being dropped so the player is released with the view; a new view
            // builds a fresh stage.
            mStage.clear();
            mStage = null;
        }
    }
}
