/*
 * Runs the controller's periodic work on the thread whose Looper it was created on. Once the
 * player is prepared, each message first pushes the player's position and duration into the
 * controller. A HIDE message then hides the bar, and SHOW_PROGRESS_BAR re-posts itself every
 * HIDE_DELAY while the bar is visible, the user is not seeking and playback has not ended.
 */
package com.daltaro.view;

import static com.daltaro.view.MediaControllerView.HIDE;
import static com.daltaro.view.MediaControllerView.SHOW_PROGRESS_BAR;

import android.os.Handler;
import android.os.Message;

import com.google.android.exoplayer.ExoPlayer;

import java.lang.ref.WeakReference;

class PlaybackHandler extends Handler {

    /**
     * Period in milliseconds for both self-re-posting message loops.
     */
    private static final long HIDE_DELAY = 1000L;

    /**
     * Held weakly so queued messages do not keep the controller alive; after it is collected,
     * messages are ignored.
     */
    private final WeakReference<MediaControllerView> controllerRef;

    public PlaybackHandler(MediaControllerView parentView) {
        this.controllerRef = new WeakReference<>(parentView);
    }

    @Override
    public void handleMessage(Message msg) {
        MediaControllerView mediaController = controllerRef.get();
        if (mediaController != null) {
            // A message that arrives before the player is prepared is dropped without being
            // re-posted, which ends that loop.
            if (mediaController.mediaPlayerPrepared) {
                try {
                    // The player's position and duration are long milliseconds, cast to int for
                    // the controller.
                    mediaController.updateProgress((int) mediaController.mediaPlayer.getCurrentPosition(), (int) mediaController.mediaPlayer.getDuration());

                    switch (msg.what) {
                        case HIDE:
                            mediaController.hide();
                            // After hiding, HIDE is posted again every second while not seeking
                            // and the state is not STATE_ENDED, so progress keeps updating while
                            // hidden.
                            if (!mediaController.userIsSeeking && mediaController.mediaPlayer.getPlaybackState() != ExoPlayer.STATE_ENDED) {
                                sendMessageDelayed(obtainMessage(HIDE), HIDE_DELAY);
                            }
                            break;
                        case SHOW_PROGRESS_BAR:
                            if (!mediaController.userIsSeeking && mediaController.visible && mediaController.mediaPlayer.getPlaybackState() != ExoPlayer.STATE_ENDED) {
                                sendMessageDelayed(obtainMessage(SHOW_PROGRESS_BAR), HIDE_DELAY);
                            }
                            break;
                        default:
                            break;
                    }
                } catch (IllegalStateException ex) {
                }
            }
        }
    }


}
