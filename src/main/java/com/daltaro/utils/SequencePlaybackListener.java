/*
 * Prepares a player for a sequence on request. It builds a media source from the sequence's
 * assets, sets it on the player and prepares it. It returns true on success and false when
 * building fails with an IOException. The last argument comes from the first asset's loop flag, 1
 * when set and 0 otherwise; a null or empty asset list gives 0.
 */
package com.daltaro.utils;

import android.app.Activity;

import com.daltaro.AppUtil;
import com.daltaro.model.Asset;
import com.daltaro.model.Sequence;
import com.daltaro.thirdparty.player.MediaSource;
import com.daltaro.video.BaseVideoPlayer;
import com.daltaro.video.VideoPlayerCallback;

import java.io.IOException;
import java.util.List;

class SequencePlaybackListener implements VideoPlayerCallback {

    Activity 		activity;
    BaseVideoPlayer player;
    Sequence 		sequence;
    /**
     * Set at the start of each preparePlayer call, whether or not preparation succeeds.
     */
    boolean			prepared;

    SequencePlaybackListener(Activity activity, BaseVideoPlayer player, Sequence sequence) {
        this.activity = activity;
        this.player = player;
        this.sequence = sequence;
    }

    @Override
    public boolean preparePlayer() {
        prepared = true;
        List<Asset> assetList = AppUtil.getAssetsOf(sequence);
        boolean success = false;
        try {
            boolean loop = (assetList != null && !assetList.isEmpty()) ? assetList.get(0).getLoop(): false;
            MediaSource source = BaseVideoPlayer.createPlayerFromAssets(
                    activity, assetList,
                    true,
                    player.getVideoView(),
                    loop ? 1: 0);
            player.setMediaSource(source);
            player.prepare();
            success = true;
        } catch (IOException ignored) {
        }
        return success;
    }

    @Override
    public void handleVideoError() {

    }
}
