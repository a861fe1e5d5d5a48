/*
 * A media playback bar with play/pause, a seek bar, current and total time labels and a cast
 * button. It inflates its layout into itself and is placed at the bottom of a host FrameLayout.
 * attachToContainer must run first: it records the container and builds the child views. Until
 * then, show does not add the bar and only posts handler messages. show adds the bar, reports
 * visibility and starts a PlaybackHandler refresh loop plus a delayed HIDE. The handler reads the
 * player through the package-private fields and calls back into updateProgress and hide, using the
 * visible and userIsSeeking flags to decide whether its loops continue.
 */
package com.daltaro.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.UIFactory;
import com.daltaro.AppUtil;
import com.sileria.android.Tools;

@SuppressLint("ViewConstructor")
public class MediaControllerView extends FrameLayout {

    // Handler message: hide the controls
    static final int HIDE = 1;
    // Handler message: keep refreshing the progress while the controls are shown
    static final int SHOW_PROGRESS_BAR = 2;

    /**
     * Seek bar scale: positions and buffer percentages are mapped onto 0..1000 rather than
     * milliseconds.
     */
    private static final int MAX_PROGRESS = 1000;

    private Context context;

    private FrameLayout container;
    private View controllerView;
    private ImageButton playPauseButton, chromecastButton;
    private SeekBar progressBar;
    private TextView currentTimeView, totalTimeView;

    private Tools tools;

    /**
     * Read by PlaybackHandler on each message to fetch the position, duration and playback state.
     */
    com.google.android.exoplayer.ExoPlayer mediaPlayer;
    private PlaybackHandler handler;

    private SeekBar.OnSeekBarChangeListener seekBarListener;
    private OnClickListener playClickListener;
    private OnClickListener chromecastListener;

    private ControlsVisibilityListener displayListener;
    /**
     * Shared with PlaybackHandler: nothing is read from the player until mediaPlayerPrepared is
     * set, visible keeps the refresh loop alive, and userIsSeeking pauses refresh, auto-hide and
     * buffer updates.
     */
    boolean mediaPlayerPrepared;
    boolean visible = false;
    boolean userIsSeeking = false;

    public MediaControllerView(Context context,
                               OnClickListener playClickListener,
                               SeekBar.OnSeekBarChangeListener seekBarListener,
                               OnClickListener chromecastListener,
                               com.google.android.exoplayer.ExoPlayer mediaPlayer) {
        super(context);

        this.context = context;

        this.playClickListener = playClickListener;
        this.seekBarListener = seekBarListener;
        this.chromecastListener = chromecastListener;
        this.mediaPlayer = mediaPlayer;

        tools = new Tools(context);

        // A Handler built this way uses the calling thread's Looper, so this view must be
        // constructed on a thread that has one, normally the UI thread.
        handler = new PlaybackHandler(this);

    }

    /**
     * If the bar is already visible, a call only restarts the hide timer and re-posts a progress
     * refresh.
     */
    public void show(int timeOutInMilisecond) {
        if (!visible && container != null) {

            if (playPauseButton != null) {
                playPauseButton.requestFocus();
            }

            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                                                   LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

            // A View can have only one parent and addView throws if it already has one, so any
            // previous parent is detached first.
            ViewParent viewParent = getParent();
            if (viewParent != null) {
                ViewGroup parentGroup = (ViewGroup) viewParent;
                parentGroup.removeView(this);
            }
            container.addView(this, params);
            visible = true;
            if (displayListener != null) {
                displayListener.onVisibilityChanged(true);
            }
        }
        handler.sendEmptyMessage(SHOW_PROGRESS_BAR);
        Message msg = handler.obtainMessage(HIDE);
        // A pending HIDE is dropped so the timeout counts from this call; for example, show(3000)
        // called twice one second apart hides the bar 3 s after the second call.
        handler.removeMessages(HIDE);
        handler.sendMessageDelayed(msg, timeOutInMilisecond);
    }

    /**
     * Scales to the 0..1000 seek range with long math: 30000 of 120000 ms gives 250, while a
     * 3,000,000 ms position times 1000 would overflow an int. A zero total leaves the bar
     * unchanged, but the total label is still set.
     */
    public void updateProgress(int currentTimeInMilisecond, int totalTimeInMilisecond) {

        setCurrentTime(currentTimeInMilisecond);

        if (progressBar != null) {
            if (totalTimeInMilisecond != 0) {
                progressBar.setProgress((int) (1000L * currentTimeInMilisecond / totalTimeInMilisecond));
            }
        }

        if (totalTimeView != null) {
            totalTimeView.setText(AppUtil.formatDuration(totalTimeInMilisecond));
        }
    }

    /**
     * Rebuilds the child views from the media_controller layout on each call. removeAllViews runs
     * first so repeated attachments do not stack copies, and the layout is inflated without
     * attaching so the MATCH_PARENT params are applied by addView.
     */
    public void attachToContainer(FrameLayout container, boolean isPlaying) {
        this.container = container;
        if (container != null) {

            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

            removeAllViews();
            LayoutInflater inflate =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            controllerView =
                inflate.inflate(R.layout.media_controller, this, false);

            playPauseButton = (ImageButton) controllerView.findViewById(R.id.play_or_pause);
            if (playPauseButton != null) {
                playPauseButton.requestFocus();
                if (playClickListener != null) {
                    playPauseButton.setOnClickListener(playClickListener);
                }
                // The initial icon follows the playback state passed in: pause while playing, play
                // otherwise.
                if (isPlaying) {
                    showPauseIcon();
                } else {
                    showPlayIcon();
                }
            }

            // Both time labels share the player time font and size from UIFactory.
            Typeface currentTimeFont = UIFactory.getTypeface(UIFactory.playerTimeFont);
            currentTimeView = (TextView) controllerView.findViewById(R.id.current_time);
            currentTimeView.setTypeface(currentTimeFont);
            tools.setTextSize(currentTimeView, UIFactory.playerTimeFont.getFontSize());

            progressBar = (SeekBar) controllerView.findViewById(R.id.progress_bar);
            if (progressBar != null) {
                progressBar.setMax(MAX_PROGRESS);
                if (seekBarListener != null) {
                    progressBar.setOnSeekBarChangeListener(seekBarListener);
                }
            }

            totalTimeView = (TextView) controllerView.findViewById(R.id.total_time);
            totalTimeView.setTypeface(currentTimeFont);
            tools.setTextSize(totalTimeView, UIFactory.playerTimeFont.getFontSize());

            chromecastButton = (ImageButton) controllerView.findViewById(R.id.chromecast);
            if (chromecastButton != null) {
                chromecastButton.setImageResource(R.drawable.player_chromecast_icon);
                if (chromecastListener != null) {
                    chromecastButton.setOnClickListener(chromecastListener);
                }
            }
            if (controllerView.getParent() == null) {
                addView(controllerView, params);
            }
        }
    }

    public boolean isShowing() {
        return visible;
    }

    /**
     * Only the refresh loop is cancelled here; pending HIDE messages stay queued for the handler.
     */
    public void hide() {
        if (container != null && visible) {
            visible = false;
            container.removeView(this);
            handler.removeMessages(SHOW_PROGRESS_BAR);
            if (displayListener != null) {
                displayListener.onVisibilityChanged(false);
            }
        }
    }

    public void showPlayIcon() {
        if (playPauseButton != null) {
            playPauseButton.setImageResource(R.drawable.player_play_icon);
        }
    }


    public void showPauseIcon() {
        if (playPauseButton != null) {
            playPauseButton.setImageResource(R.drawable.player_pause_icon);
        }
    }

    /**
     * The buffer percent is mapped onto the seek scale (40 gives a secondary progress of 400) and
     * is skipped while the user is seeking.
     */
    public void setBuffer(int percent) {
        if (progressBar != null) {
            if (!userIsSeeking) {
                progressBar.setSecondaryProgress(percent * MAX_PROGRESS / 100);
            }
        }
    }

    public void setCurrentTime(int timeInMilisecond) {
        if (currentTimeView != null) {
            currentTimeView.setText(AppUtil.formatDuration(timeInMilisecond));
        }
    }

    /**
     * A button with no click listener is disabled and set to GONE whatever the enabled flag is, so
     * it never shows.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (playPauseButton != null) {
            playPauseButton.setEnabled(enabled);
        }
        if (progressBar != null) {
            progressBar.setEnabled(enabled);
        }
        if (chromecastButton != null) {
            chromecastButton.setEnabled(enabled);
        }
        if (playPauseButton != null && playClickListener == null) {
            playPauseButton.setEnabled(false);
            playPauseButton.setVisibility(View.GONE);
        }
        if (chromecastButton != null && chromecastListener == null) {
            chromecastButton.setEnabled(false);
            chromecastButton.setVisibility(View.GONE);
        }
        super.setEnabled(enabled);
    }


    public void setMediaPlayerPrepared(boolean prepared) {
        this.mediaPlayerPrepared = prepared;
    }

    /**
     * Seeking cancels both the refresh loop and the auto-hide. Ending the seek restarts only the
     * refresh loop, so no HIDE is scheduled until show is called again.
     */
    public void setUserIsSeeking(boolean userIsSeeking) {
        this.userIsSeeking = userIsSeeking;
        if (userIsSeeking) {
            handler.removeMessages(SHOW_PROGRESS_BAR);
            handler.removeMessages(HIDE);
        } else {
            handler.sendEmptyMessage(SHOW_PROGRESS_BAR);
        }
    }

    /**
     * Receives true when show adds the bar to the container and false when hide removes it.
     */
    public void setVideoControlsDisplayListener(ControlsVisibilityListener listener) {
        displayListener = listener;
    }


}
