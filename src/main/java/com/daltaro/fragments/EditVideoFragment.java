/*
 * Lets the user turn one video file into a trimmed video, a trimmed GIF-style clip, or a single
 * captured frame, and hands the result to a WorkspaceVideoListener. create reads the arguments and
 * asks for gallery permission. Once permission is held, onPermissionsAccepted reads the file's
 * metadata, sizes the preview, builds the player and dispatches the requested mode; setupSeekbar
 * runs later, after layout, to build the thumbnail strip. The trim window is kept in mVideoStart
 * and mVideoEnd (milliseconds), derived from the strip's scroll offset and the seek bar's x
 * position. updateVideoView and mVideoRepeatRunnable loop playback over that window. Publishing
 * runs a VideoTask off the main thread, and its result returns through handleUpdateVideoComplete
 * to finishFragment.
 */
package com.daltaro.fragments;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.UIFactory;
import com.daltaro.callbacks.NetworkIOException;
import com.daltaro.filters.DarkBlurFilter;
import com.daltaro.model.MediaUpload;
import com.daltaro.model.Model;
import com.daltaro.thirdparty.player.PlayerEventListener;
import com.daltaro.thirdparty.player.MediaSource;
import com.daltaro.utils.PermissionsHandler;
import com.daltaro.utils.PermissionType;
import com.daltaro.utils.PermissionCallback;
import com.daltaro.video.BaseVideoPlayer;
import com.daltaro.video.TextureVideoView;
import com.daltaro.video.VideoPlayerCallback;
import com.daltaro.video.VideoProcessor;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class EditVideoFragment extends AbstractFragment implements VideoPlayerCallback {

    /**
     * Argument key for whether the seek bar shows time labels; create reads it with a default of
     * true, but createAndPrepareFragment always writes it.
     */
    private static final String CONST_SHOW_SEEK_BAR_TICK_TIME = "showVideoTrimmerSeekBarTickTime";
    public static final String CONST_DEEPLINK_KEY = "editVideoDeeplinkKey";
    /**
     * Shortest trim window in milliseconds. It sets the seek bar's leftmost position, the width of
     * the greyed padding, and whether the seek bar accepts touches at all.
     */
    private static final int CONST_MINVIDEODURATION = 1000;
    /**
     * The user's maximum duration in seconds, converted to milliseconds; for example 15 becomes
     * 15000. As a static final, it is evaluated once, when the class is initialised, so later
     * changes to the login value are not seen.
     */
    private static final int CONST_MAXVIDEODURATION = Model.getInstance().getUserLogin().getMaxVideoDuration()*1000;

    private ImageView mClose;
    private ImageView mPublish;
    TextureVideoView mVideoPlayer;
    TextureView mTextureView;
    private FrameLayout mMiddle;
    private ImageView mGif;
    private ImageView mVideo;
    private ImageView mMeme;
    private boolean mShouldShowSeekBarTickTime = true;
    /**
     * Set only by trimVideo when a trim actually ran, and passed on through
     * MediaUpload.setDidTrim.
     */
    private boolean mDidTrim = false;

    FrameLayout mSeekBar;
    RelativeLayout mVideoSeekControl;
    private RelativeLayout mVideoMemeControl;
    private Drawable mBgCircle;
    private ImageView mSeekbarLeft;
    private FrameLayout mBottom;
    private Activity mActivity;
    private MediaUpload mUpload;

    /**
     * Mode requested through the arguments; createAndPrepareFragment stores VideoMode.NULL instead
     * of null, so the switch in handleDeeplink always gets a value.
     */
    private VideoMode mDeepLink;
    /**
     * Static, so it is shared by every instance of this fragment; create resets it to NULL so the
     * early returns in the handle methods do not react to another instance's mode.
     */
    static VideoMode mVideoMode;
    private ImageButton mMemeCapture;
    private TextView mMemeCaptureHint;

    File mFile;
    /**
     * Chosen in handleUpdateVideoComplete: either an untouched source or the trimmed temp file,
     * depending on whether the window covers the whole clip.
     */
    private File mFinalFile;
    /**
     * Created as temp files in onPermissionsAccepted; the GIF file is filled by convertGif and the
     * trimmed file by trimGif or trimVideo.
     */
    private File mGifVideoFile;
    private File mTrimmedVideoFile;
    /**
     * Its maximum is set to the screen width, so its progress value is a pixel offset, not a time.
     */
    ProgressBar mVideoProgress;

    /**
     * Animates the progress bar from 0 to the seek bar's centre over the length of the trim
     * window; its values feed mVideoProgress directly.
     */
    ValueAnimator mVideoProgressAnim;
    HorizontalScrollView mVideoImageScrollView;
    FrameLayout mBusyCircle;
    /**
     * One weak reference per thumbnail slot, in strip order; SeekBarTask uses its index into this
     * list both to choose the frame time and to find its view.
     */
    ArrayList<WeakReference<ImageView>> mImages;
    /**
     * One spinner per thumbnail slot except the last, so this list is one shorter than mImages.
     */
    ArrayList<WeakReference<ProgressBar>> mSpinningCircles;
    /**
     * All of the following times are in milliseconds. mVideoBarDuration is the span that one
     * screen width of the strip represents.
     */
    int mVideoDuration = 0;
    private int mVideoHeight;
    private int mVideoWidth;
    int mVideoStart;
    int mVideoEnd;
    private int mVideoBarDuration;
    /**
     * mVideoImageBarWidth is the pixel width of the whole thumbnail strip. mMaxVideoX and
     * mMinVideoX bound the seek bar's centre in raw screen x.
     */
    int mVideoImageBarWidth;
    int mMaxVideoX;
    int mMinVideoX;
    int mScreenWidth;
    private DecimalFormat mDecimalFormat;
    private VideoProcessor mVideoConverter;
    VideoTask mVideoTask;
    /**
     * Created in create and used only to post and remove mVideoRepeatRunnable.
     */
    Handler mVideoRepeatHandler;
    private boolean mRemix;


    private boolean mGifInitialized = false;
    /**
     * Cleared at the start of each VideoTask.doInBackground, set by convertGif, trimGif or
     * trimVideo when the processor throws, and read in handleUpdateVideoComplete.
     */
    private boolean mVideoTaskFailed = false;

    WorkspaceVideoListener mListener;

    /**
     * Restarts the playback loop: it seeks back to the window start, restarts the progress
     * animation for the window length, and reposts itself after that same delay. The loop
     * therefore continues until removeCallbacks is called. Because it does not reset the
     * animator's end value, the end value set by updateVideoView stays in force.
     */
    Runnable mVideoRepeatRunnable = new Runnable() {
        @Override
        public void run() {
            // releasePlayer sets the player to null, so a pending run after that neither seeks nor
            // reposts, and the loop ends.
            if(mVideoPlayer != null) {
                mVideoPlayer.seekTo(mVideoStart);
                mVideoProgress.setProgress(0);
                mVideoProgressAnim.cancel();
                mVideoProgressAnim.setDuration(mVideoEnd - mVideoStart);
                mVideoProgressAnim.start();
                mVideoRepeatHandler.postDelayed(mVideoRepeatRunnable, mVideoEnd - mVideoStart);
            }
        }
    };
    private MediaSource mVideoRender;

    /**
     * Shorter overloads pass false for remix and for the tick-time flag. Because the flag is
     * always written to the bundle, they hide the time labels even though create's default is
     * true.
     */
    public static EditVideoFragment createAndPrepareFragment(final FragmentManager fragmentManager, final File file,
            final VideoMode deepLink) {
        return createAndPrepareFragment(fragmentManager, file, deepLink, false, false);
    }

    public static EditVideoFragment createAndPrepareFragment(final FragmentManager fragmentManager, final File file,
            final VideoMode deepLink, final boolean remix) {
        return createAndPrepareFragment(fragmentManager, file, deepLink, remix, false);
    }

    /**
     * Packs the arguments, replaces whatever is in R.id.fragment_container, and adds the
     * transaction to the back stack. It returns the new instance, for example so the caller can
     * call setVideoListener on it.
     */
    public static EditVideoFragment createAndPrepareFragment(final FragmentManager fragmentManager, final File file,
            final VideoMode deepLink, final boolean remix, final boolean showSeekBarTickTime) {
        final Bundle fragmentBundle = new Bundle();
        fragmentBundle.putSerializable("file", file);
        fragmentBundle.putBoolean("remix", remix);
        if(deepLink != null) {
            fragmentBundle.putSerializable(CONST_DEEPLINK_KEY, deepLink);
        } else {
            fragmentBundle.putSerializable(CONST_DEEPLINK_KEY, VideoMode.NULL);
        }
        fragmentBundle.putBoolean(CONST_SHOW_SEEK_BAR_TICK_TIME, showSeekBarTickTime);
        final EditVideoFragment editVideoFragment = new EditVideoFragment();
        editVideoFragment.setArguments(fragmentBundle);
        fragmentManager.beginTransaction().replace(R.id.fragment_container, editVideoFragment).addToBackStack(null).commit();
        return editVideoFragment;
    }

    /**
     * Maps the requested mode onto a handler; NULL and any other value fall through to plain video
     * mode.
     */
    private void handleDeeplink() {

        switch(mDeepLink) {

            case GIF:
                handleGif();
                break;
            case VIDEO:
                handleVideo();
                break;
            case MEME:
                handleMeme();
                break;
            default:
                handleVideo();
                break;
        }
    }

    /**
     * Runs on VideoTask's background thread. It writes the GIF-style conversion of mFile into
     * mGifVideoFile; a NetworkIOException only sets the failure flag, which the main thread checks
     * afterwards.
     */
    final void convertGif() {

        try {
            mVideoConverter.convertToGif(mFile, mGifVideoFile);
        } catch (NetworkIOException e) {
            mVideoTaskFailed = true;
        }
    }

    /**
     * Runs on the main thread from VideoTask.onPostExecute, with the mode the task ran in.
     */
    final void handleUpdateVideoComplete(VideoTaskMode mode) {

        // A failed GIF conversion falls back to video mode; a failed trim hands nothing on.
        if(mVideoTaskFailed) {
            // handleVideo does not return early here, because handleGif has already set the mode
            // to GIF.
            if(mode == VideoTaskMode.GIF_SETUP) {
                handleVideo();
            }
            return;
        }
        switch(mode) {
            case GIF_SETUP:
                // Marks the conversion done, so a later handleGif reuses mGifVideoFile instead of
                // converting again.
                mGifInitialized = true;
                mVideoPlayer.setPlayerCallback(this);
                mVideoPlayer.addListener(mExoPlayerCallback);
                prepareGifPlayer();
                break;
            case TRIM_GIF:
                // A window within 300 ms of both ends counts as the whole clip, matching the 0.3 s
                // check that made trimGif skip the trim. For example, with a 10000 ms clip, start
                // 200 and end 9800 (above 9700) uses the untrimmed converted file.
                if((mVideoStart < 300) && (mVideoEnd > (mVideoDuration-300))) {
                    mFinalFile = mGifVideoFile;
                } else {
                    mFinalFile = mTrimmedVideoFile;
                }
                finishFragment();
                break;
            case TRIM_VIDEO:
                // Same 300 ms rule as above, but the whole clip maps to the original source file,
                // since trimVideo wrote nothing in that case.
                if((mVideoStart < 300) && (mVideoEnd > (mVideoDuration-300))) {
                    mFinalFile = mFile;
                } else {
                    mFinalFile = mTrimmedVideoFile;
                }
                finishFragment();
                break;
        }
    }

    /**
     * Needs mFile, the views bound in createView, and mScreenWidth to be set. It is reached from
     * createView when permission is already held, or from onRequestPermissionsResult once it is
     * granted.
     */
    private void onPermissionsAccepted() {

        final MediaMetadataRetriever mediaRetriever = new MediaMetadataRetriever();
        Bitmap source = null;
        String durationStr = null;
        String heightStr = null;
        String widthStr = null;
        String rotationStr = null;

        // A RuntimeException is reported and leaves the metadata strings null, which leads to the
        // load-error dialog below.
        try{
            mediaRetriever.setDataSource(mFile.getAbsolutePath());

            durationStr = mediaRetriever.extractMetadata( MediaMetadataRetriever.METADATA_KEY_DURATION );
            heightStr = mediaRetriever.extractMetadata( MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            widthStr = mediaRetriever.extractMetadata( MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            rotationStr = mediaRetriever.extractMetadata( MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            source = mediaRetriever.getFrameAtTime(0);
        }
        catch(RuntimeException ex) {
            AppUtil.handleError(ex);
        }
        finally {
            // The retriever is released whether or not extraction succeeded.
            try {
                mediaRetriever.release();
            }
            catch(IOException ignored) {
            }
        }

        // Rotation is optional and defaults to "0"; without height, width or duration nothing can
        // be sized, so the user is told and the fragment is left.
        if((heightStr == null) || (widthStr == null) || (durationStr == null)) {
            // Pressing OK cancels the dialog, and the cancel listener calls onBackPressed, so
            // either way the fragment is closed through the listener.
            new AlertDialog.Builder(mActivity).setMessage(R.string.video_load_error).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    onBackPressed();
                }
            }).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            }).create().show();
            return;
        }

        final DarkBlurFilter blurFilter = new DarkBlurFilter("blur");
        // A blurred version of the first frame becomes the background of the bottom controls.
        final Bitmap blurBG = blurFilter.filter(source, null);


        mBottom.setBackground(new BitmapDrawable(getResources(), blurBG));

        mGifVideoFile = AppUtil.createTempVideoFile();
        mTrimmedVideoFile = AppUtil.createTempVideoFile();

        mImages = new ArrayList<>();
        mSpinningCircles = new ArrayList<>();
        mVideoDuration = Integer.parseInt(durationStr);
        mVideoStart = 0;
        // The initial window is the whole clip, capped at the maximum duration. For example, a
        // 20000 ms clip with a 15000 ms cap gives 0 to 15000.
        mVideoEnd = Math.min(mVideoDuration, CONST_MAXVIDEODURATION);

        if(rotationStr == null) {
            rotationStr ="0";
        }

        // A 90° or 270° rotation swaps the stored dimensions, so the height and width here
        // describe the picture as it is shown.
        if ((rotationStr.compareTo("90") == 0) || (rotationStr.compareTo("270") == 0)) {

            mVideoHeight = Integer.parseInt(widthStr);
            mVideoWidth = Integer.parseInt(heightStr);
        } else {

            mVideoHeight = Integer.parseInt(heightStr);
            mVideoWidth = Integer.parseInt(widthStr);
        }

        final ViewGroup.LayoutParams layoutParams = mTextureView.getLayoutParams();
        // Fits the preview inside a square of screen width, keeping the aspect ratio. For example,
        // with a 1080 px screen and a 720x1280 portrait video, the height is 1080 and the width is
        // (int)(1080 * 0.5625) = 607.
        if (mVideoHeight == mVideoWidth) {
            layoutParams.width = layoutParams.height = mScreenWidth;
        } else if (mVideoHeight > mVideoWidth) {
            layoutParams.height = mScreenWidth;
            layoutParams.width = (int) (mScreenWidth * ((float)mVideoWidth / (float)mVideoHeight));
        } else {
            layoutParams.width = mScreenWidth;
            layoutParams.height = (int) (mScreenWidth * ((float)mVideoHeight / (float)mVideoWidth));
        }
        mTextureView.setLayoutParams(layoutParams);

        // The player exists only from this point; handleGif, handleVideo and handleMeme use it, so
        // handleDeeplink must come after it.
        mVideoPlayer = new TextureVideoView(mActivity);
        mVideoPlayer.setTextureView(mTextureView);
        mVideoPlayer.setAutoPlay(true);
        // The strip maps this many milliseconds onto one screen width, so clips longer than the
        // cap produce a strip wider than the screen.
        mVideoBarDuration = Math.min(mVideoDuration,CONST_MAXVIDEODURATION);

        // Animates from 0 to the screen width, matching the progress bar's maximum;
        // updateVideoView later narrows the end value to the seek bar's centre.
        mVideoProgressAnim = ValueAnimator.ofInt(0, mScreenWidth);
        mVideoProgressAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final Integer value = (Integer) animation.getAnimatedValue();
                mVideoProgress.setProgress(value);

            }
        });

        // setupSeekbar needs the measured height of the control, so it runs once after the first
        // layout in which the control has a height, and then unregisters.
        mVideoSeekControl.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Layout passes can run before the control is measured; an early return
                        // keeps the listener registered until a pass with a real height arrives.
                        if(mVideoSeekControl.getHeight() == 0) {
                            return;
                        }
                        setupSeekbar();
                        mVideoSeekControl.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });  
        // For clips of 1000 ms or less the seek bar gets no touch listener, so only scrolling the
        // strip can change the window.
        if(mVideoDuration > CONST_MINVIDEODURATION) {
            mSeekBar.setOnTouchListener(mSeekTouchListener);
        }

        // Runs before the deferred setupSeekbar, so the first updateVideoView uses the seek bar's
        // x position from the layout.
        handleDeeplink();
    }

    /**
     * Runs on the background thread with times in seconds taken from VideoTask. When the window
     * lies within 0.3 s of both ends, nothing is written, and handleUpdateVideoComplete then picks
     * mGifVideoFile instead.
     */
    final void trimGif(float start, float end) {

        try {
            if ((start < 0.3f) && (end > ((mVideoDuration/1000f) - 0.3f))) {
                // the whole clip is kept, nothing to trim
            } else {

                mVideoConverter.trimVideo(mGifVideoFile, mTrimmedVideoFile, start, end, true);
            }
        } catch (NetworkIOException e) {
            mVideoTaskFailed = true;
        }
    }

    /**
     * Same whole-clip rule as trimGif, but it trims the original source file. mDidTrim is set only
     * after a trim call returns without throwing.
     */
    final void trimVideo(float start, float end) {

        try {
            if ((start < 0.3f) && (end > ((mVideoDuration/1000f) - 0.3f))) {
                // the whole clip is kept, nothing to trim
            } else {

                mVideoConverter.trimVideo(mFile, mTrimmedVideoFile, start, end, false);
     
                mDidTrim = true;
            }
        } catch (NetworkIOException e) {
            mVideoTaskFailed = true;
        }
    }

    /**
     * Turns pixels into milliseconds. The start is scrollX / screenWidth * barDuration, and the
     * length is the seek bar's centre x / screenWidth * barDuration. For example, with a 1080 px
     * screen and a 15000 ms bar, scrollX 540 gives a start of 7500, and a centre of 720 gives a
     * length of 10000. That makes the end 17500, capped at the clip duration.
     */
    protected void calculateStartAndEndTime() {
        final Float startPoint = (float)mVideoImageScrollView.getScrollX() / (float)mScreenWidth * mVideoBarDuration;

        mVideoStart = Math.max(0, startPoint.intValue());

        final Float duration = (mSeekBar.getX()+(mSeekBar.getWidth()/2)) / (float)mScreenWidth * mVideoBarDuration;

        mVideoEnd = Math.min(mVideoDuration, (int) (startPoint + duration));
    }

    /**
     * Dragging moves the seek bar with its centre clamped between mMinVideoX and mMaxVideoX; only
     * on release is the window recomputed and the loop restarted. Returning true consumes every
     * event.
     */
    private View.OnTouchListener mSeekTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_HOVER_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    float newX = Math.max(Math.min(event.getRawX(), mMaxVideoX), mMinVideoX);
                    mSeekBar.setX(newX-(mSeekBar.getWidth()/2));
                    calculateStartAndEndTime();
                    updateVideoView();
                    break;
                case MotionEvent.ACTION_SCROLL:
                    break;
                case MotionEvent.ACTION_MOVE:
                    newX = Math.max(Math.min(event.getRawX(), mMaxVideoX), mMinVideoX);
                    mSeekBar.setX(newX-(mSeekBar.getWidth()/2));
                    break;
            }
            return true;
        }
    };

    /**
     * Restarts playback for the current window. It cancels the pending repeat, seeks to the start,
     * animates progress from 0 to the seek bar's centre over the window length, and schedules the
     * repeat. It needs the player, the animator and the handler to exist.
     */
    protected void updateVideoView() {

        mVideoRepeatHandler.removeCallbacks(mVideoRepeatRunnable);
        mVideoPlayer.seekTo(mVideoStart);
        mVideoProgress.setProgress(0);
        mVideoProgressAnim.cancel();

        // The progress ends at the seek bar's centre, so it fills only up to the window's right
        // edge on screen.
        mVideoProgressAnim.setIntValues(0, (int)mSeekBar.getX()+(mSeekBar.getWidth()/2));
        mVideoProgressAnim.setDuration(mVideoEnd - mVideoStart);
        mVideoProgressAnim.start();

        mVideoRepeatHandler.postDelayed(mVideoRepeatRunnable,
                mVideoEnd - mVideoStart);
    }

    /**
     * While the strip scrolls, the strip's right edge on screen becomes the new maximum, and the
     * seek bar is pulled left if its centre would pass it. For example, a 1440 px strip scrolled
     * by 600 ends at 840, so mMaxVideoX becomes 840. The event is forwarded to the scroll view so
     * it still scrolls.
     */
    private View.OnTouchListener mVideoBarTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_HOVER_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    float x = mVideoImageScrollView.getScrollX();
                    int mRight = mVideoImageBarWidth - (int)x;

                    mMaxVideoX = Math.min(mScreenWidth, mRight);
                    // getX is the seek bar's left edge, so comparing it with the maximum minus
                    // half the bar's width keeps the centre at or left of mMaxVideoX.
                    float currentRight = Math.min(mSeekBar.getX(), mMaxVideoX - (mSeekBar.getWidth()/2));
                    mSeekBar.setX(currentRight);

                    calculateStartAndEndTime();
                    updateVideoView();
                    break;
                case MotionEvent.ACTION_SCROLL:
                    break;
                case MotionEvent.ACTION_MOVE:
                    x = mVideoImageScrollView.getScrollX();
                    mRight = mVideoImageBarWidth - (int)x;

                    mMaxVideoX = Math.min(mScreenWidth, mRight);
                    currentRight = Math.min(mSeekBar.getX(), mMaxVideoX - (mSeekBar.getWidth()/2));
                    mSeekBar.setX(currentRight);

                    break;
            }
            return mVideoImageScrollView.onTouchEvent(event);
        }
    };

    /**
     * mMemePos is the playback position in milliseconds at the moment the capture button was
     * pressed. mMemeButtonRect is that button's bounds in its parent's coordinates.
     */
    int mMemePos = 0;
    Rect mMemeButtonRect;
    /**
     * Press and release on the capture button. Pressing enlarges it, stops the loop, records the
     * position and pauses the player. Releasing inside the button saves that frame and hands the
     * file to the listener. Releasing outside resumes the loop from the window start.
     */
    private View.OnTouchListener mMemeCaptureListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    v.setScaleX(1.2f);
                    v.setScaleY(1.2f);
                    // Bounds are in the parent's coordinates, while event coordinates are relative
                    // to the button, so the checks below add the button's left and top.
                    mMemeButtonRect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    mVideoRepeatHandler.removeCallbacks(mVideoRepeatRunnable);
                    mMemePos = (int)mVideoPlayer.getCurrentPosition();
                    mVideoPlayer.pause();
                    return true;
                case MotionEvent.ACTION_UP:
                    v.setScaleX(1f);
                    v.setScaleY(1f);
                    if(mMemeButtonRect.contains((v.getLeft()+((int) event.getX())),
                            (v.getTop()+((int) event.getY())))) {
                        final MediaMetadataRetriever mediaRetriever = new MediaMetadataRetriever();
                        try {
                            mediaRetriever.setDataSource(mFile.getAbsolutePath());
                            final File path = AppUtil.saveBitmapToTempFile(
                                    mediaRetriever.getFrameAtTime((mMemePos * 1000), MediaMetadataRetriever.OPTION_CLOSEST));
                            mListener.onVideoDone(path);
                        }
                        catch(RuntimeException ex) {
                            AppUtil.handleError(ex);
                        }
                        finally {
                            try {
                                mediaRetriever.release();
                            }
                            catch(IOException ignored) {
                            }
                        }
                    } else {
                        mVideoPlayer.seekTo(mVideoStart);
                        mVideoRepeatHandler.postDelayed(mVideoRepeatRunnable, mVideoEnd - mVideoStart);
                        mVideoPlayer.start();
                        return false;
                    }
                    return true;
                case MotionEvent.ACTION_HOVER_MOVE:
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Dragging off the button restores its size and returns false.
                    if(!mMemeButtonRect.contains((v.getLeft()+((int) event.getX())),
                            (v.getTop()+((int) event.getY())))) {
                        v.setScaleX(1f);
                        v.setScaleY(1f);
                        return false;
                    }
                    break;
            }
            return true;
        }
    };

    /**
     * Runs before createView. It reads the arguments, resets the static mode, and starts the
     * permission check whose result decides whether createView loads the video straight away.
     */
    @Override
    public void create(Bundle savedInstanceState) {

        mActivity = getActivity();
        setAutoHideActionBar(true);
        mVideoConverter = VideoProcessor.getInstance();
        mVideoRepeatHandler = new Handler();
        mVideoMode = VideoMode.NULL;
        mGifInitialized = false;

        mDecimalFormat = new DecimalFormat();
        // At most one decimal digit, used for the seconds shown on the tick labels.
        mDecimalFormat.setMaximumFractionDigits(1);

        final Bundle bundle = getArguments();
        if(bundle != null) {
            mFile = (File) bundle.getSerializable("file");
            mDeepLink = (VideoMode) bundle.getSerializable(CONST_DEEPLINK_KEY);
            mShouldShowSeekBarTickTime = bundle.getBoolean(CONST_SHOW_SEEK_BAR_TICK_TIME, true);
            mRemix = bundle.getBoolean("remix");
        }

        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        mPermissionsHandler = new PermissionsHandler(PermissionType.GALLERY_PERMISSION, mPermissionResultsCallback);
        // If permission is not yet held, loading waits for onRequestPermissionsResult.
        mHasPermissions= mPermissionsHandler.checkAndRequest(this);
    }

    /**
     * Binds the views, makes the preview area a square of screen width, styles the progress bar,
     * wires the buttons, and loads the video if permission is already held.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_edit_video, null);

        mBusyCircle = (FrameLayout) view.findViewById(R.id.fragment_publish_progressbar);
        mClose = (ImageView) view.findViewById(R.id.fragment_publish_back);
        mPublish = (ImageView) view.findViewById(R.id.fragment_publish_publish);
        mTextureView = (TextureView)view.findViewById(R.id.fragment_publish_video_preview);
        mMiddle = (FrameLayout) view.findViewById(R.id.fragment_publish_middle);
        mGif = (ImageView)view.findViewById(R.id.fragment_publish_gif);
        mVideo = (ImageView)view.findViewById(R.id.fragment_publish_video);
        mMeme = (ImageView)view.findViewById(R.id.fragment_publish_meme);
        mSeekBar = (FrameLayout) view.findViewById(R.id.fragment_publish_video_seek_bar);
        mSeekbarLeft = (ImageView) view.findViewById(R.id.fragment_publish_video_seek_bar_left);
        mMemeCapture = (ImageButton) view.findViewById(R.id.fragment_publish_capture_meme_button);
        mMemeCaptureHint = (TextView) view.findViewById(R.id.fragment_publish_textonly_meme_hint);
        mVideoImageScrollView = (HorizontalScrollView) view.findViewById(R.id.fragment_publish_video_bar);
        mVideoSeekControl = (RelativeLayout) view.findViewById(R.id.fragment_publish_video_control);
        mVideoMemeControl = (RelativeLayout) view.findViewById(R.id.fragment_publish_meme_control);
        mBottom = (FrameLayout) view.findViewById(R.id.fragment_publish_bottom);
        mVideoProgress = (ProgressBar) view.findViewById(R.id.fragment_publish_video_progress);
        final TextView title = (TextView)view.findViewById(R.id.fragment_publish_title);
        if(mRemix) {
            title.setVisibility(View.GONE);
        }
        // Set height/width to screen width
        mScreenWidth = AppUtil.getDisplaySize(mActivity).x;
        final ViewGroup.LayoutParams mediaRelativeLayoutLayoutParams = mMiddle.getLayoutParams();
        mediaRelativeLayoutLayoutParams.height = mediaRelativeLayoutLayoutParams.width = mScreenWidth;
        mMiddle.setLayoutParams(mediaRelativeLayoutLayoutParams);

        mBgCircle = getResources().getDrawable(R.drawable.circle_fill);
        mBgCircle.setColorFilter(UIFactory.accentColor, PorterDuff.Mode.SRC_ATOP);

        final LayerDrawable layers = (LayerDrawable)getResources().getDrawable(R.drawable.publish_video_progress_drawable);
        // The background layer is hidden, and the progress layer is drawn in the accent colour at
        // alpha 135 of 255.
        layers.getDrawable(0).setAlpha(0);
        layers.getDrawable(1).setAlpha(135);
        layers.getDrawable(1).setColorFilter(UIFactory.accentColor, PorterDuff.Mode.SRC_ATOP);
        mVideoProgress.setProgressDrawable(layers);
        mVideoProgress.setMax(mScreenWidth);
        mVideoProgress.setProgress(0);

        mBusyCircle.setVisibility(View.GONE);
        // An empty click listener makes the busy overlay clickable, so while it is visible it
        // takes taps that would otherwise reach the controls beneath it.
        mBusyCircle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        mClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

               onBackPressed();
            }
        });

        mPublish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Does nothing for an inverted window.
                if (mVideoStart > mVideoEnd) {
                    return;
                }

                // In NULL or MEME mode, publishing does nothing; meme output leaves through the
                // capture button instead.
                if(mVideoMode == VideoMode.GIF) {
                    mVideoTask = new VideoTask(EditVideoFragment.this);
                    mVideoTask.execute(VideoTaskMode.TRIM_GIF);
                } else if(mVideoMode == VideoMode.VIDEO) {
                    mVideoTask = new VideoTask(EditVideoFragment.this);
                    mVideoTask.execute(VideoTaskMode.TRIM_VIDEO);
                }
            }
        });

        mMeme.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                handleMeme();
            }
        });

        mGif.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                handleGif();
            }
        });

        mVideo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                handleVideo();
            }
        });

        // Makes the root view clickable, so taps on empty areas stop here.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        mMemeCapture.setOnTouchListener(mMemeCaptureListener);

        mMemeCaptureHint.setTypeface(UIFactory.getTypeface(UIFactory.hintFont));
        // the font size is given in scaled pixels.
        mMemeCaptureHint.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                UIFactory.hintFont.getFontSize());


        if(mHasPermissions) {
            // A missing file shows an error dialog whose OK or cancel both leave through
            // onBackPressed.
            if (!mFile.exists()) {
                new AlertDialog.Builder(mActivity).setMessage(R.string.video_not_found).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        onBackPressed();
                    }
                }).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).create().show();
            } else {
                onPermissionsAccepted();
            }
        }
        return view;
    }

    /**
     * Expects mFinalFile to have been chosen by handleUpdateVideoComplete. GIF mode marks the
     * upload as GIF style, and the trim flag tells the receiver whether the file was cut.
     */
    public void finishFragment() {
        mUpload = new MediaUpload();
        if(mVideoMode == VideoMode.GIF) {
            mUpload.setIsGifStyle(true);
        }
        mUpload.setDidTrim(mDidTrim);
        mUpload.setMediaData(mFinalFile.getAbsolutePath());
        mListener.onVideoDone(mUpload);
    }

    @Override
    public void handleVideoError() {
    }

    /**
     * Hides the trim controls, shows the capture button, and plays the original source file in a
     * loop over the current window.
     */
    public void handleMeme() {
        // if the mode is already set for this view, stay in same mode
        if(mVideoMode == VideoMode.MEME) {
            return;
        }
        unselectVideoDrawerIcons();
        mMeme.setBackground(mBgCircle);
        mVideoMode = VideoMode.MEME;
        mVideoSeekControl.setVisibility(View.GONE);
        mVideoMemeControl.setVisibility(View.VISIBLE);
        mVideoPlayer.setPlayerCallback(this);
        mVideoPlayer.addListener(mExoPlayerCallback);
        prepareVideoPlayer();
    }

    /**
     * Shows the trim controls and plays the original source file; this is also the fallback when
     * GIF conversion fails.
     */
    public void handleVideo() {
        // if the mode is already set for this view, stay in same mode
        if(mVideoMode == VideoMode.VIDEO) {
            return;
        }
        unselectVideoDrawerIcons();
        mVideo.setBackground(mBgCircle);
        mVideoMode = VideoMode.VIDEO;
        mVideoSeekControl.setVisibility(View.VISIBLE);
        mVideoMemeControl.setVisibility(View.GONE);
        mVideoPlayer.setPlayerCallback(this);
        mVideoPlayer.addListener(mExoPlayerCallback);
        prepareVideoPlayer();
    }

    /**
     * The first time, it starts the conversion in the background and leaves player setup to
     * handleUpdateVideoComplete; later calls replay the already converted file at once.
     */
    public void handleGif() {
        // if the mode is already set for this view, stay in same mode
        if(mVideoMode == VideoMode.GIF) {
            return;
        }

        unselectVideoDrawerIcons();
        mGif.setBackground(mBgCircle);
        mVideoMode = VideoMode.GIF;
        mVideoSeekControl.setVisibility(View.VISIBLE);
        mVideoMemeControl.setVisibility(View.GONE);
        if(!mGifInitialized) {
            mVideoTask = new VideoTask(this);
            mVideoTask.execute(VideoTaskMode.GIF_SETUP);
        } else {
            mVideoPlayer.setPlayerCallback(this);
            mVideoPlayer.addListener(mExoPlayerCallback);
            prepareGifPlayer();
        }
    }

    /**
     * Replacing the backgrounds with the plain colour removes the accent circle from all three
     * mode icons.
     */
    public void unselectVideoDrawerIcons() {
        mGif.setBackgroundColor(UIFactory.backgroundColor);
        mVideo.setBackgroundColor(UIFactory.backgroundColor);
        mMeme.setBackgroundColor(UIFactory.backgroundColor);
    }

    /**
     * Builds the thumbnail strip and places the seek bar. The strip is screenWidth * duration /
     * barDuration pixels wide; for example, a 30000 ms clip with a 15000 ms bar on a 1080 px
     * screen gives 2160 px.
     */
    public void setupSeekbar() {

        // Thumbnails are 60% of the control's height, with the width scaled to the video's aspect
        // ratio. For example, a 200 px control and a 1080x1920 video give 120 px by 67.5 px.
        final Float viewHeight = mVideoSeekControl.getHeight() * .6f;
        final Float scale = (viewHeight / mVideoHeight);
        final Float newWidth = scale * mVideoWidth;

        // Float division by zero above gives Infinity or NaN rather than throwing, so the check
        // can come after it and still stop those values being used.
        if((mVideoHeight == 0) || (mVideoWidth == 0)) {
            return;
        }

        // Set initial sizes (height local, width taken care of by linear layout)
        ViewGroup.LayoutParams layoutParams = mVideoProgress.getLayoutParams();
        layoutParams.height = viewHeight.intValue();

        layoutParams = mSeekbarLeft.getLayoutParams();
        layoutParams.height = viewHeight.intValue();

        layoutParams = mSeekBar.getLayoutParams();
        layoutParams.height = viewHeight.intValue();

        layoutParams = mSeekBar.findViewById(R.id.fragment_publish_video_seek_bar_center).getLayoutParams();
        layoutParams.height = viewHeight.intValue()/3;

        // Calculate video duration in terms of full bar width and set that as image bar size
        final Float videoImageBarWidth = (mScreenWidth * ((float)mVideoDuration/mVideoBarDuration));
        mVideoImageBarWidth = videoImageBarWidth.intValue();

        mVideoImageScrollView.removeAllViews();
        final LayoutInflater mInflator = LayoutInflater.from(mActivity);
        final ViewGroup imageBarView = (ViewGroup)mInflator.inflate(R.layout.fragment_edit_video_scrollbar, null);
        final LinearLayout ticks = (LinearLayout) imageBarView.findViewById(R.id.fragment_edit_video_scrollbar_labels);
        final LinearLayout tickLines = (LinearLayout) imageBarView.findViewById(R.id.fragment_edit_video_scrollbar_ticks);
        final LinearLayout imageBar = (LinearLayout) imageBarView.findViewById(R.id.fragment_edit_video_scrollbar_imagebar);

        if (!mShouldShowSeekBarTickTime) {
            ticks.setVisibility(View.GONE);
            tickLines.setVisibility(View.GONE);
        }

        // When the clip fits within one screen, the layout's five fixed labels show 20% to 100% of
        // its length; for example, a 12 s clip gives 2.4, 4.8, 7.2, 9.6 and 12.
        if((mVideoDuration <= CONST_MAXVIDEODURATION)
                && mShouldShowSeekBarTickTime) {
            tickLines.getLayoutParams().width = mVideoImageBarWidth;
            ticks.getLayoutParams().width = mVideoImageBarWidth;

            final float gifSeconds = mVideoDuration/1000f;

            ((TextView) ticks.findViewById(R.id.fragment_edit_video_tick_text_1))
                    .setText(mDecimalFormat.format(0.2f * gifSeconds));
            ((TextView) ticks.findViewById(R.id.fragment_edit_video_tick_text_2))
                    .setText(mDecimalFormat.format(0.4f * gifSeconds));
            ((TextView) ticks.findViewById(R.id.fragment_edit_video_tick_text_3))
                    .setText(mDecimalFormat.format(0.6f * gifSeconds));
            ((TextView) ticks.findViewById(R.id.fragment_edit_video_tick_text_4))
                    .setText(mDecimalFormat.format(0.8f * gifSeconds));
            ((TextView) ticks.findViewById(R.id.fragment_edit_video_tick_text_end))
                    .setText(mDecimalFormat.format(gifSeconds));
        } else {
            // Otherwise the labels are generated one per fifth of the screen, each adding a fifth
            // of the maximum duration. For example, a 1080 px screen, a 15 s maximum and a 2160 px
            // strip give textWidth 216, tickCount 10, and labels "0", then 3, 6, and so on up to
            // 33.
            final int textWidth  = (mScreenWidth/5);
            final int tickCount = (mVideoImageBarWidth/textWidth);
            tickLines.removeAllViews();
            ticks.removeAllViews();

            // The leading "0" label is half a slot wide, so each following label is centred on a
            // slot boundary.
            TextView text = new TextView(mActivity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(textWidth/2, ViewGroup.LayoutParams.WRAP_CONTENT);
            text.setLayoutParams(params);
            text.setGravity(Gravity.BOTTOM | Gravity.LEFT);
            text.setText("0");
            text.setTextColor(Color.WHITE);
            ticks.addView(text);

            for(int i = 0; i <= tickCount; i++) {
                text = new TextView(mActivity);
                params = new LinearLayout.LayoutParams(textWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                text.setLayoutParams(params);
                text.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                text.setText(Integer.toString((i+1)*(CONST_MAXVIDEODURATION/1000/5)));
                text.setTextColor(Color.WHITE);
                ticks.addView(text);

                final FrameLayout view = (FrameLayout) LayoutInflater.from(mActivity).inflate(R.layout.fragment_edit_video_tick, null);
                params = new LinearLayout.LayoutParams(textWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(params);
                tickLines.addView(view);
            }
        }

        mVideoImageScrollView.setSmoothScrollingEnabled(false);
        mVideoImageScrollView.setHorizontalScrollBarEnabled(false);
        mVideoImageScrollView.setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
        mVideoImageScrollView.addView(imageBarView);

        // Adds thumbnail slots until their total width reaches the strip width. Because i is an
        // int, the compound addition drops fractions: with a width of 67.5, i goes 0, 67, 134. The
        // last slot is narrowed by the overshoot and gets no spinner.
        int i = 0;
        while(i < videoImageBarWidth ) {
            final FrameLayout videoBarHolder = new FrameLayout(mActivity);
            videoBarHolder.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    viewHeight.intValue())
            );

            ImageView videoImage = new ImageView(mActivity);
            videoImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            videoImage.setLayoutParams(new FrameLayout.LayoutParams(newWidth.intValue(),
                    viewHeight.intValue(),
                    Gravity.CENTER));
            videoBarHolder.addView(videoImage);

            i+=newWidth;

            if(i >= videoImageBarWidth) {
                videoImage.getLayoutParams().width = (int) (videoImage.getLayoutParams().width - (i - videoImageBarWidth));
            } else {
                final ProgressBar circle = new ProgressBar(mActivity);
                circle.setIndeterminate(true);
                final int minSize = Math.min(newWidth.intValue(), viewHeight.intValue());
                circle.setLayoutParams(new FrameLayout.LayoutParams(minSize, minSize, Gravity.CENTER));
                videoBarHolder.addView(circle);
                mSpinningCircles.add(new WeakReference<>(circle));
            }

            imageBar.addView(videoBarHolder);
            mImages.add(new WeakReference<>(videoImage));

        }

        // Grey padding after the strip lets it scroll until only the minimum window's width of
        // frames remains on screen. For example, a 15000 ms bar on a 1080 px screen gives
        // 14000/15000 * 1080 = 1008 px, leaving 72 px, which equals mMinVideoX.
        if(mVideoBarDuration > CONST_MINVIDEODURATION) {
            View greyedOut = new View(mActivity);
            final Float greyBarWidth = (float)(mVideoBarDuration - CONST_MINVIDEODURATION)/(float)(mVideoBarDuration)*mScreenWidth;
            greyedOut.setLayoutParams(new ViewGroup.LayoutParams(
                            greyBarWidth.intValue(),
                            viewHeight.intValue())
            );
            imageBar.addView(greyedOut);
        }

        // One background frame extraction per slot; each task fills its slot and hides its spinner
        // when done.
        if((mVideoWidth != 0) && (mVideoHeight != 0)) {
            for(i = 0; i < mImages.size(); i++) {
                final SeekBarTask bitmapTask = new SeekBarTask(this, newWidth.intValue(), viewHeight.intValue(), i);
                bitmapTask.execute();
            }
        }

        // The seek bar's centre can go no further left than the minimum window, for example 1080 *
        // 1000 / 15000 = 72 px. It starts at the right edge of the screen. For clips shorter than
        // the minimum, both limits are equal, so the bar cannot move.
        mMinVideoX =  Float.valueOf(mScreenWidth * (float)CONST_MINVIDEODURATION / mVideoBarDuration).intValue();
        mMaxVideoX = mScreenWidth;
        mSeekBar.setX(mMaxVideoX-(mSeekBar.getWidth()/2));
        if(mVideoDuration < CONST_MINVIDEODURATION) {
            mMinVideoX = mMaxVideoX;
        }

        // Resets the progress animation to the full width over the whole clip, with linear timing
        // so progress matches playback time.
        mVideoProgressAnim.setIntValues(0, mScreenWidth);
        mVideoProgressAnim.setDuration(mVideoDuration);
        mVideoProgressAnim.setInterpolator(new LinearInterpolator());
        mVideoImageScrollView.setOnTouchListener(mVideoBarTouchListener);
        mVideoImageScrollView.scrollTo(0, 0);
    }


    /**
     * A plain denial offers a retry or leaves the fragment; "never ask again" can only leave.
     * Neither dialog can be dismissed without choosing.
     */
    private PermissionCallback mPermissionResultsCallback = new PermissionCallback() {
        @Override
        public void onDenied() {
            new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT)
                    .setTitle(R.string.permission_denied)
                    .setMessage(R.string.permissions_editImage_denied_dialog)
                    .setCancelable(false)
                    .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            mPermissionsHandler.checkAndRequest(EditVideoFragment.this);
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            onBackPressed();
                        }
                    })
                    .show();
        }

        @Override
        public void onNeverAskAgain() {
            new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT)
                    .setTitle(R.string.permission_denied)
                    .setMessage(R.string.permissions_gallery_never_ask_dialog)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            onBackPressed();
                        }
                    })
                    .show();
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only when the handler reports the permission as granted is the video loaded; this is the
        // deferred path for when create's check failed.
        if(mPermissionsHandler.onRequestPermissionsResult(this, requestCode, grantResults)) {
            mHasPermissions = true;
            onPermissionsAccepted();
        }
    }

    private boolean mHasPermissions = false;
    PermissionsHandler mPermissionsHandler;

    /**
     * Cancels any running conversion or trim and tells the listener. It returns true to mark the
     * back press as handled, and it requires mListener to be set.
     */
    @Override
    public boolean onBackPressed() {
        if (mVideoTask != null) {
            mVideoTask.cancel(true);
        }
        mListener.onVideoCancel();
        return true;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // The activity becomes the listener only if none was set through setVideoListener, so an
        // explicitly set listener takes priority.
        if ((activity instanceof WorkspaceVideoListener) && (mListener == null)) {
            mListener = (WorkspaceVideoListener) activity;
        }
    }

    public void setVideoListener(WorkspaceVideoListener listener) {

        mListener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing the player also ends the playback loop, since the repeat runnable stops once
        // the player is null.
        releasePlayer();
    }

    /**
     * Player callback entry point: GIF mode plays the converted file, and every other mode plays
     * the original source.
     */
    @Override
    public boolean preparePlayer() {
        boolean result = false;
        switch (mVideoMode) {
            case NULL:
            case VIDEO:
            case MEME:
                result = prepareVideoPlayer();
                break;

            case GIF:
                result = prepareGifPlayer();
                break;
        }
        return result;
    }

    /**
     * Builds a media source for the source file bound to the preview texture, prepares it, and
     * restarts the loop; it returns false if the source cannot be opened.
     */
    public boolean prepareVideoPlayer() {
        try {
            mVideoRender = BaseVideoPlayer.createPlayerFromFile(mActivity, mFile,
                    false, mTextureView);
        } catch (final IOException ex) {
            AppUtil.handleError(ex);
            return false;
        }
        mVideoPlayer.setMediaSource(mVideoRender);
        mVideoPlayer.prepare();
        updateVideoView();
        return true;
    }

    /**
     * Same as prepareVideoPlayer, but plays mGifVideoFile, so it needs a finished GIF_SETUP first.
     */
    public boolean prepareGifPlayer() {
        try {
            mVideoRender = BaseVideoPlayer.createPlayerFromFile(mActivity, mGifVideoFile,
                    false, mTextureView);
        } catch (final IOException ex) {
            AppUtil.handleError(ex);
            return false;
        }
        mVideoPlayer.setMediaSource(mVideoRender);
        mVideoPlayer.prepare();
        updateVideoView();
        return true;
    }

    private PlayerEventListener mExoPlayerCallback = new PlayerEventListener() {

        @Override
        public void onError(Exception error) {
        }

        @Override
        public void onStateChanged(boolean playWhenReady, int playbackState) {
        }

        @Override
        public void onVideoSizeChanged(int width, int height, int rotationAngle, float pixelWidthHeightRatio) {
            // Only size changes are acted on, by rotating the texture by the reported angle;
            // errors and state changes are ignored.
            BaseVideoPlayer.setTextureRotation(mTextureView, rotationAngle);
        }
    };

    public void releasePlayer() {
        // Nulled after release so the repeat runnable and later callers see that there is no
        // player.
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
            mVideoPlayer = null;
        }
    }

    /**
     * Used to define the state machine
     */
    public enum VideoMode {
        /**
         * No mode chosen yet: none of the handle methods returns early for it, and publishing
         * ignores it.
         */
        NULL,
        GIF,
        VIDEO,
        MEME,
    }

    /**
     * The jobs VideoTask runs: GIF_SETUP converts the source, and the two trim modes cut the
     * window and then finish the fragment.
     */
    public enum VideoTaskMode {
        GIF_SETUP,
        TRIM_GIF,
        TRIM_VIDEO,
    }

    /**
     * Callback interface for video workspace in workspace
     */
    public interface WorkspaceVideoListener {

        /**
         * Called when a captured meme frame is returned to workspace
         * @param frameFile file holding the captured frame
         */
        void onVideoDone(File frameFile);

        /**
         * Called when a trimmed video file is returned to workspace
         * @param upload trimmed video media upload
         */
        void onVideoDone(MediaUpload upload);

        /**
         * Called when back is pressed in the video workspace
         */
        void onVideoCancel();
    }

    /**
     * The async task used to run the GIF conversion and the trimming
     */
    static class VideoTask extends AsyncTask<VideoTaskMode, Void, Void> {

        /**
         * A weak reference, so a pending task does not keep a closed fragment alive; each callback
         * checks it first.
         */
        WeakReference<EditVideoFragment> mFragRef;
        float start;
        float end;
        VideoTaskMode mMode;

        VideoTask(final EditVideoFragment frag) {

            super();
            mFragRef = new WeakReference<>(frag);
            // The window is copied in seconds when the task is created, so later seek bar moves do
            // not affect a running trim. For example, 2500 ms becomes 2.5, and the end is capped
            // at the clip length.
            start = Math.max(0,frag.mVideoStart/1000f);
            end = Math.min(frag.mVideoEnd/1000f,frag.mVideoDuration/1000f);

        }

        @Override
        protected Void doInBackground(VideoTaskMode... params) {

            final EditVideoFragment fragment = mFragRef.get();
            if (null != fragment) {
                // The mode is stored so onPostExecute can pass it on; the failure flag is cleared
                // before any work, so only this run's outcome counts.
                mMode = params[0];
                fragment.mVideoTaskFailed = false;
                switch(mMode) {

                    case GIF_SETUP:
                        fragment.convertGif();
                        break;
                    case TRIM_GIF:
                        fragment.trimGif(start, end);
                        break;
                    case TRIM_VIDEO:
                        fragment.trimVideo(start, end);
                        break;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(final Void response) {

            final EditVideoFragment fragment = mFragRef.get();
            if (fragment != null) {
                fragment.mBusyCircle.setVisibility(View.GONE);
                // The busy overlay is hidden in every case, but results are applied only if the
                // task was not cancelled by a back press.
                if(!isCancelled()) {
                    fragment.handleUpdateVideoComplete(mMode);
                }
            }
        }

        @Override
        protected void onPreExecute() {

            final EditVideoFragment fragment = mFragRef.get();
            if (fragment != null) {
                // Shows the overlay, which swallows taps while the work runs.
                fragment.mBusyCircle.setVisibility(View.VISIBLE);
            }
        }
    }

    public static class SeekBarTask extends AsyncTask<Void, Void, Bitmap> {

        /**
         * Holds the fragment strongly, unlike VideoTask, and reads its file, duration and
         * thumbnail lists.
         */
        final EditVideoFragment fragment;

        int imageHeight;
        int imageWidth;
        int index;

        public SeekBarTask(final EditVideoFragment frag,  int width, int height, int index1) {

            super();
            fragment = frag;
            imageWidth = width;
            imageHeight = height;
            index = index1;
        }

        @Override
        protected Bitmap doInBackground(Void... arg0) {

            Bitmap bitmap = null;
            MediaMetadataRetriever mediaRetriever = new MediaMetadataRetriever();

            try{
                mediaRetriever.setDataSource(fragment.mFile.getAbsolutePath());
                // Frame time in microseconds is index / slot count * duration * 1000. For example,
                // slot 3 of 10 in a 20000 ms clip gives 0.3 * 20,000,000 = 6,000,000 µs, or 6 s.
                Bitmap source = mediaRetriever.getFrameAtTime(
                        (Double.valueOf(index/(double)fragment.mImages.size()*(fragment.mVideoDuration*1000)).intValue()));
                if(source != null) {

                    // Scaled to the slot's exact size; a null frame leaves the slot's spinner
                    // running.
                    bitmap = Bitmap.createScaledBitmap(source ,imageWidth, imageHeight , false);
                }
            }
            catch(RuntimeException ex) {
                AppUtil.handleError(ex);
            }
            finally {
                try {
                    mediaRetriever.release();
                }
                catch(IOException ignored) {
                }
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {

            if(bitmap != null) {
                ImageView image = fragment.mImages.get(index).get();
                if(image != null) {

                    image.setImageBitmap(bitmap);

                    // The last slot has no spinner, so its index can be past the end of
                    // mSpinningCircles.
                    if (index < fragment.mSpinningCircles.size()) {

                        final ProgressBar circle = fragment.mSpinningCircles.get(index).get();
                        if (circle != null) {

                            circle.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }

    }

}
