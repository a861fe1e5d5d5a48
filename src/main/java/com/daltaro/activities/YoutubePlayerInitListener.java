/*
 * Handles the YouTube player's initialization result for a YoutubeVideoPage. On success it stores
 * the player on the page and attaches a YoutubePlaybackListener built from the page's sequence,
 * looping flag, comment tray and header. Only when the player was not restored and remoteContentId
 * is non-empty does it also set the player style, size the media container, start progress
 * tracking and load the video. Initialization failure is ignored.
 */
package com.daltaro.activities;

import android.view.View;
import android.widget.RelativeLayout;

import com.creator.xmen.R;
import com.daltaro.AppUtil;

import java.lang.ref.WeakReference;

/**
 * This class introduces the youTubePlayer and loads the selected video into the
 * Youtube VideoPage view
 */
class YoutubePlayerInitListener implements com.google.android.youtube.player.YouTubePlayer.OnInitializedListener {
    /**
     * Both weak, so a pending initialization does not keep the page or view alive; each is checked
     * for null before use.
     */
    WeakReference<View> viewRef;
    WeakReference<YoutubeVideoPage> pageRef;

    public YoutubePlayerInitListener(YoutubeVideoPage youtubeVideoPage, View videoView) {
        pageRef = new WeakReference<YoutubeVideoPage>(youtubeVideoPage);
        viewRef = new WeakReference<View>(videoView);
    }

    @Override
    public void onInitializationFailure(com.google.android.youtube.player.YouTubePlayer.Provider provider, com.google.android.youtube.player.YouTubeInitializationResult result) {
    }

    /**
     * Sizes the media container to the height of the video view, starts progress
     * tracking and loads the selected video
     */
    @Override
    public void onInitializationSuccess(com.google.android.youtube.player.YouTubePlayer.Provider provider, com.google.android.youtube.player.YouTubePlayer youTubePlayer,
            boolean wasRestored) {
        YoutubeVideoPage youtubeVideoPage = pageRef.get();
        if (youtubeVideoPage != null) {
            youtubeVideoPage.youTubePlayer = youTubePlayer;
            // The looping flag becomes the listener's autoPlay, so looping pages replay on end.
            youtubeVideoPage.youTubePlayer.setPlayerStateChangeListener(new YoutubePlaybackListener(youtubeVideoPage.youTubePlayer,
                    youtubeVideoPage.sequence, youtubeVideoPage.looping, youtubeVideoPage,
                    youtubeVideoPage.commentTray, youtubeVideoPage.commentHeader));

            // When wasRestored is true or there is no video id, none of the steps below run, so no
            // progress tracking handler is started either.
            if (!wasRestored && !AppUtil.isEmpty(youtubeVideoPage.remoteContentId)) {
                // Looping pages get the minimal player style, all others the default one.
                youtubeVideoPage.youTubePlayer.setPlayerStyle(
                        (youtubeVideoPage.looping
                                ? com.google.android.youtube.player.YouTubePlayer.PlayerStyle.MINIMAL
                                : com.google.android.youtube.player.YouTubePlayer.PlayerStyle.DEFAULT));
                View videoView = viewRef.get();
                if (videoView != null) {
                    // Full width and the video view's current height; a view that has not been
                    // laid out yet reports 0.
                    int height = videoView.getHeight();
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, height);
                    youtubeVideoPage.findViewById(R.id.media_container).setLayoutParams(params);
                }

                // Constructing the handler starts the once-a-second progress polling right away,
                // before loadVideo is called.
                youtubeVideoPage.overlayListener = new ProgressTrackingHandler(youtubeVideoPage);
                youtubeVideoPage.youTubePlayer.setShowFullscreenButton(false);
                youtubeVideoPage.youTubePlayer.loadVideo(youtubeVideoPage.remoteContentId);
            }
        }
    }
}
