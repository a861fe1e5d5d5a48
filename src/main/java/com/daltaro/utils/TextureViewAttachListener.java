/*
 * Ties a pooled, muted video player to a TextureView for as long as the view is attached. On
 * attach it takes a player from VideoPlayerPool and gives it the texture view, a
 * SequencePlaybackListener for preparation and a PlayerStateListener for state changes. It also
 * registers a download-complete receiver, which detach unregisters. When a download finishes and
 * the first asset's cache file exists, the receiver asks the state listener to rebuild the source
 * at the next state 5.
 */
package com.daltaro.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.TextureView;
import android.view.View;

import com.daltaro.AppUtil;
import com.daltaro.model.Asset;
import com.daltaro.model.Sequence;
import com.daltaro.video.AssetDownloader;
import com.daltaro.video.TextureVideoView;
import com.daltaro.video.VideoPlayerPool;

import java.io.File;
import java.util.List;

class TextureViewAttachListener implements View.OnAttachStateChangeListener {

    private TextureVideoView player;
    /**
     * Makes detach skip unregisterReceiver when attach never registered it.
     */
    private boolean receiverRegistered = false;
    TextureView         textureView;
    Sequence            sequence;
    PlayerStateListener playerListener;

    BroadcastReceiver	downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any download-complete broadcast runs this check. The current sequence's first asset
            // decides, so its asset list must be non-empty.
            List<Asset> assetList = AppUtil.getAssetsOf(sequence);
            File asset = AssetDownloader.getCacheFile(assetList.get(0).getId(), textureView.getContext());
            if (asset != null && asset.exists()) {
                playerListener.requestRestart();
            }
        }
    };

    TextureViewAttachListener(TextureView textureView, Sequence sequence) {
        this.textureView = textureView;
        this.sequence = sequence;
    }

    public void release() {
    }

    /**
     * When a player is attached, resets it and prepares it at once for the new sequence instead of
     * waiting for the player to ask. Without a player, only the field changes, and the next attach
     * uses it.
     */
    public void updateSequence(Sequence sequence) {
        this.sequence = sequence;
        if (player != null) {
            player.reset();
            SequencePlaybackListener playbackListener = new SequencePlaybackListener(
                    (Activity) textureView.getContext(), player, sequence);
            player.setVideoPlayerCallback(playbackListener);
            playbackListener.preparePlayer();
        }
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // The view's context must be an Activity, and the pooled player must be a
        // TextureVideoView.
        player = (TextureVideoView) VideoPlayerPool.obtainPlayer((Activity) v.getContext());
        player.setMuted(true);
        player.setTextureView(textureView);
        SequencePlaybackListener playbackListener = new SequencePlaybackListener(
                (Activity) v.getContext(), player, sequence);
        player.setVideoPlayerCallback(playbackListener);
        playerListener = new PlayerStateListener(v, player, sequence);
        player.setPlayerEventListener(playerListener);

        Context context = v.getContext();
        // Registered on the view's context, and detach unregisters on the view's context too.
        context.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        receiverRegistered = true;
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        release();

        if (receiverRegistered) {
            Context context = v.getContext();
            context.unregisterReceiver(downloadReceiver);
            receiverRegistered = false;
        }
    }
}
