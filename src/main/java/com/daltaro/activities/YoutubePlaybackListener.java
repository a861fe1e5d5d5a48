/*
 * Reacts to YouTube player state changes for a YoutubeVideoPage: it starts playback once a video
 * loads, switches the page to the comments layout when playback starts outside fullscreen, rewinds
 * and replays at the end when autoPlay is set, and sends the completion tracking ping. The page
 * reference, comment tray and header text are static fields, so they are shared by all instances
 * and each new listener overwrites the values of the previous one.
 */
package com.daltaro.activities;

import android.view.View;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.model.Sequence;
import com.daltaro.net.Requests;
import com.daltaro.thirdparty.slidingtray.SlidingTray;

import java.lang.ref.WeakReference;

class YoutubePlaybackListener implements com.google.android.youtube.player.YouTubePlayer.PlayerStateChangeListener {
    /**
     * When null, setCommentsVisible(true) refreshes the page's comment list.
     */
    private static SlidingTray slidingTray;
    private static TextView contentText;
    private static WeakReference<YoutubeVideoPage> pageRef;
    private com.google.android.youtube.player.YouTubePlayer youTubePlayer;
    private Sequence sequence;
    private boolean autoPlay;

    public YoutubePlaybackListener(com.google.android.youtube.player.YouTubePlayer youTubePlayer, Sequence sequence,
            boolean autoPlay, YoutubeVideoPage youtubeVideoPage, SlidingTray slidingTray, TextView contentText) {
        this.autoPlay = autoPlay;
        this.youTubePlayer = youTubePlayer;
        this.pageRef = new WeakReference<YoutubeVideoPage>(youtubeVideoPage);
        this.slidingTray = slidingTray;
        this.contentText = contentText;
        this.sequence = sequence;
    }

    /**
     * true shows the content drawer and hides the comments layout; false hides the fragment and
     * drawer containers, shows the comments layout, copies the header text into youtube_content
     * and updates the comment header.
     */
    static void setCommentsVisible(YoutubeVideoPage youtubeVideoPage, boolean visible) {
        if (visible) {
            youtubeVideoPage.findViewById(R.id.content_drawer_container).setVisibility(View.VISIBLE);
            youtubeVideoPage.findViewById(R.id.youtube_comments_layout).setVisibility(View.GONE);
            if (slidingTray == null) {
                youtubeVideoPage.refreshCommentList();
            }
        } else {
            youtubeVideoPage.findViewById(R.id.fragment_container).setVisibility(View.GONE);
            youtubeVideoPage.findViewById(R.id.content_drawer_container).setVisibility(View.GONE);
            youtubeVideoPage.findViewById(R.id.youtube_comments_layout).setVisibility(View.VISIBLE);

            if (contentText != null) {
                TextView youtubeContent = (TextView) youtubeVideoPage.findViewById(R.id.youtube_content);
                youtubeContent.setText(contentText.getText());
            }

            youtubeVideoPage.updateCommentHeader();
        }
    }

    @Override
    public void onLoading() {
    }

    @Override
    public void onError(com.google.android.youtube.player.YouTubePlayer.ErrorReason fullscreenTransitionState) {
        YoutubeVideoPage youtubeVideoPage = pageRef.get();
        if (youtubeVideoPage != null) {
            // Leaving fullscreen marks the page as paused and clears the flag. A later change
            // while paused swaps in the comments layout and calls play() on the player.
            if (youtubeVideoPage.fullscreen) {
                youtubeVideoPage.paused = true;
                youtubeVideoPage.fullscreen = false;
            } else if (youtubeVideoPage.paused) {
                setCommentsVisible(youtubeVideoPage, false);
                youTubePlayer.play();
            }
        }
    }

    @Override
    public void onLoaded(String s) {
        YoutubeVideoPage youtubeVideoPage = pageRef.get();
        if (youtubeVideoPage != null) {
            // Playback begins as soon as a video has loaded, provided the page still exists.
            youTubePlayer.play();
        }
    }

    @Override
    public void onAdStarted() {
    }

    @Override
    public void onVideoStarted() {
        YoutubeVideoPage youtubeVideoPage = pageRef.get();
        if (youtubeVideoPage != null) {
            // In fullscreen the layout is left alone; otherwise the comments layout is switched in
            // only if it is not already shown, so repeated starts do not run setCommentsVisible
            // again.
            if (!youtubeVideoPage.fullscreen) {
                if (!youtubeVideoPage.findViewById(R.id.youtube_comments_layout).isShown()) {
                    setCommentsVisible(youtubeVideoPage, false);
                }
            }
        }
    }

    @Override
    public void onVideoEnded() {
        YoutubeVideoPage youtubeVideoPage = pageRef.get();
        if (youtubeVideoPage != null) {
            // With autoPlay, seekToMillis(0) and then play() are called on the player before the completion ping
            // goes out.
            if (autoPlay) {
                youTubePlayer.seekToMillis(0);
                youTubePlayer.play();
            }

            // Set on every end, and with autoPlay each loop sends the completion ping again.
            youtubeVideoPage.trackingSent = true;
            Requests.sendTrackingPing(sequence.getTracking().getViewOneHundredPercentComplete());
        }
    }
}
