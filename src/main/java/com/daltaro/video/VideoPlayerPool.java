/*
 * Hands out video players from a rotating pool of four TextureVideoViews shared across the app.
 */
package com.daltaro.video;

import android.app.Activity;

import com.daltaro.AppUtil;

import java.util.LinkedList;
import java.util.Queue;

public class VideoPlayerPool {

    private static Queue<BaseVideoPlayer> pool;

    public synchronized static BaseVideoPlayer obtainPlayer(Activity activity) {
        if (AppUtil.isEmpty(pool)) {
            fillPool(activity);
        }

        // The head player is paused and released, then re-added at the tail, so the same player
        // comes back every fourth call.
        BaseVideoPlayer player = pool.poll();
        if (player != null) {
            player.pauseIfPlaying();
            player.release();
        } else {
            player = new TextureVideoView(activity);
        }

        pool.add(player);

        return player;
    }

    private static void fillPool(Activity activity) {
        // Pooled players keep the activity from the call that filled the pool.
        int coreSize = 4;
        pool = new LinkedList<>();
        for (int i = 0; i < coreSize; i++) {
            pool.add(new TextureVideoView(activity));
        }
    }

}
