/*
 * Plays a sequence's video inside the media container, optionally after an ad break, and sends
 * tracking pings and handles the comment tray around playback. setupBallistics inflates the player
 * layout and calls loadFollowCounts. That method builds the player through setupPlayer and, on
 * success, resetCommentInput creates an ad controller for VIDEO sequences. playAdBreak either
 * requests the ad break or goes to initCommentList, which hides the ad views and starts playback
 * through resumePlayerIfVisible. The looping flag, read from the first asset, turns off view-stop
 * pings and the media controller wiring, and makes onPause and onResume pause and restart the
 * video themselves. Lifecycle callbacks and the nested listeners share the player, adController,
 * adPlaying and isResumed state.
 */
package com.daltaro.activities;

import android.app.DialogFragment;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.UIFactory;
import com.daltaro.ads.AdAdapter;
import com.daltaro.ads.AdAdapterFactory;
import com.daltaro.ads.AdBreakController;
import com.daltaro.callbacks2.WeakCallerObserver;
import com.daltaro.model.AdBreak;
import com.daltaro.model.Asset;
import com.daltaro.model.Comment;
import com.daltaro.model.PreviewAsset;
import com.daltaro.model.Sequence;
import com.daltaro.net.Requests;
import com.daltaro.thirdparty.player.MediaSource;
import com.daltaro.thirdparty.slidingtray.OnDrawerOpenListener;
import com.daltaro.utils.PreviewAssets;
import com.daltaro.video.BaseVideoPlayer;
import com.daltaro.video.PlaybackState;
import com.daltaro.video.TextureVideoView;
import com.daltaro.video.VideoPlayerCallback;
import com.daltaro.view.BallisticsInvocationListener;
import com.daltaro.view.BallisticsView;
import com.daltaro.view.MediaControllerView;
import com.daltaro.view.ControlsVisibilityListener;
import com.sileria.android.Resource;
import com.sileria.android.Tools;

import java.io.IOException;
import java.util.List;

public class VideoPage extends ContentPage implements VideoPlayerCallback {
    /**
     * Null until setupPlayer succeeds and again after releasePlayer; several methods call it
     * without a null check, so they need a successfully built player.
     */
    BaseVideoPlayer player;
    FrameLayout playerContainer;
    AdAdapter adView;
    AdBreakController adController;
    /**
     * adContainer holds the ad adapter's view; adLoadingContainer holds the spinner shown while an
     * ad break is pending.
     */
    ViewGroup adContainer, adLoadingContainer;
    /**
     * Full-size black layer that setupPlayer adds hidden on top of the player's other children.
     */
    LinearLayout blackCover;
    /**
     * Size of the video view as last set by resizeVideoView; the ad is shown at its height.
     */
    final Rect videoRect = new Rect();

    /**
     * Both trackers keep a reference to this page and are handed to the player in setupPlayer.
     */
    VideoProgressTracker playerListener = new VideoProgressTracker(this);
    VideoStateTracker playbackListener = new VideoStateTracker(this);

    /**
     * True from the ad request in playAdBreak until initCommentList; while true, every orientation
     * change resumes the ad controller and reattaches the ad view.
     */
    boolean adPlaying;
    /**
     * looping comes from the first asset's loop flag and audioMuted from its audio-muted flag;
     * both are passed to createPlayerFromAssets in preparePlayer.
     */
    boolean trackingSent = false, looping, audioMuted;
    private ControlsVisibilityListener controlsListener;
    boolean pendingPause = false;
    boolean pendingResume = false;
    /**
     * Kept in step with onResume and onPause; resumePlayerIfVisible starts playback only while it
     * is true.
     */
    boolean isResumed;
    boolean playbackStarted = false;
    /**
     * Marks a looping video that onPause paused, so onResume restarts only that case.
     */
    private boolean loopPaused;
    /**
     * preparePlayer sets prepareStartTime and resets loadTime to 0; loadTime is then sent with
     * both the view-start and the view-stop pings.
     */
    long prepareStartTime, loadTime;

    @Override
    void updateDrawerLayout() {
        super.updateDrawerLayout();
        // Unlocks rotation again after setupBallistics locked the page to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    @Override
    void openVideoEditor() {
        super.openVideoEditor();
        // Sends the view-stop ping and pauses; this does nothing for a looping video.
        stopTracking();
    }

    @Override
    void openImageEditor() {
        super.openImageEditor();
        stopTrackingAndPause();
    }

    @Override
    void openGifEditor() {
        super.openGifEditor();
        // Pauses without a ping; needs a non-null player.
        pausePlayer();
    }

    @Override
    public void handleVideoError() {
        // Any player error closes the page.
        finish();
    }

    @Override
    protected void createPage(Bundle savedInstanceState) {
        super.createPage(savedInstanceState);
        // Refreshing the comment list also installs the tray listener that pauses the video when
        // the tray opens.
        refreshCommentList();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Moves the layout between its landscape (video only) and portrait (video plus comments)
        // forms.
        applyFullscreenMode(newConfig.orientation);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The controller and adapter references are dropped after the player is released.
        releasePlayer();
        adController = null;
        adView = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
        // Sends the view-stop ping and pauses first; for a looping video that call returns at
        // once, so the block below pauses it instead and sets loopPaused.
        pauseWithViewStopPing();
        if (looping && player != null && player.getPlayerControl().isPlaying()) {
            player.pauseAndShowPlayIcon();
            loopPaused = true;
        }

        if (adController != null) {
            adController.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        if (adController != null) {
            adController.resume();
        }
        // Only looping playback paused by onPause is restarted here; a non-looping video stays
        // paused until the user resumes it.
        if (loopPaused && player != null) {
            loopPaused = false;
            player.play();
        }
    }

    @Override
    public void openOverflowMenu(View anchor) {
        super.openOverflowMenu(anchor);
        if (player != null) {
            // Opening the overflow menu pauses the video and shows the play icon.
            player.pauseAndShowPlayIcon();
        }
    }

    @Override
    void setupBallistics() {
        super.setupBallistics();
        // Locked to portrait during setup; updateDrawerLayout unlocks it later.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        ViewGroup layout = (ViewGroup) findViewById(R.id.media_container);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching so the view can be added below with explicit MATCH_PARENT
        // params.
        playerContainer = (FrameLayout) inflater.inflate(R.layout.activity_video_page, layout, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        layout.addView(playerContainer, params);

        // The preview image is requested only when the preview asset exists and its image URL is
        // non-empty.
        PreviewAsset previewAsset = PreviewAssets.forSequence(sequence);
        if (previewAsset != null && !AppUtil.isEmpty(previewAsset.getImageUrl())) {
            UIFactory.loadImage(bitmapLoadListener, previewAsset.getImageUrl(), 0);
        }

        final ProgressBar loading = (ProgressBar) findViewById(R.id.loading_progress);
        loading.getIndeterminateDrawable().setColorFilter(UIFactory.accentColor, PorterDuff.Mode.SRC_IN);

        BallisticsView ballistics = (BallisticsView) findViewById(R.id.ballistics);
        ballistics.setSequence(sequence);
        ballistics.setBallisticsInvocationListener(new BallisticsPingListener(this));

        adLoadingContainer = (ViewGroup) findViewById(R.id.ad_loading_container);
        ProgressBar adLoading = (ProgressBar) adLoadingContainer.findViewById(R.id.ad_loading_progress);
        adLoading.getIndeterminateDrawable().setColorFilter(UIFactory.accentColor, PorterDuff.Mode.SRC_IN);

        adContainer = (ViewGroup) findViewById(R.id.advertisement_container);

        // loadFollowCounts returns true only when the sequence has at least one asset and
        // setupPlayer did not throw; the ad setup in resetCommentInput uses the player, so it runs
        // only then.
        if (loadFollowCounts()) resetCommentInput();
    }

    /**
     * Nothing is added here because setupBallistics has already put the player layout into the
     * media container.
     */
    @Override void addMediaView() {
        // do nothing
    }

    @Override void refreshCommentList() {
        super.refreshCommentList();
        commentTray.setOnDrawerOpenListener(new CommentTrayOpenListener(this));
    }

    /**
     * Builds a TextureVideoView, wires it to this page's callbacks and returns true; on
     * IllegalStateException it finishes the activity and returns false. Auto-play is off, so
     * playback starts only through resumePlayerIfVisible. A looping video is not attached to the
     * container and gets no controls listener.
     */
    private boolean setupPlayer() {
        try {
            playerContainer.setBackgroundColor(Color.BLACK);
            TextureView textureView = (TextureView) playerContainer.findViewById(R.id.video_texture_view);
            player = new TextureVideoView(this);
            player.initPlayer(this);
            player.setAutoPlay(false);
            if (!looping)player.attachTo(playerContainer, this);
            player.setPlayerCallback(this);
            // Touches on the texture view go to the player; PlayerTouchListener returns false, so
            // the event is not consumed.
            textureView.setOnTouchListener(new PlayerTouchListener(this));
            player.setVideoView(textureView);
            player.setStateListener(playbackListener);
            if (!looping)player.getMediaController().setVideoControlsDisplayListener(controlsListener);
            player.setProgressListener(playerListener);

            // The hidden black cover is wrapped in its own LinearLayout, which is added last and
            // so draws above the container's earlier children.
            blackCover = new LinearLayout(this);
            blackCover.setBackgroundColor(Color.BLACK);
            blackCover.setVisibility(View.GONE);
            LinearLayout la = new LinearLayout(this);
            la.addView(blackCover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            playerContainer.addView(la);

            // Sets the media container's height to the display width, making a square area; for
            // example, a 1080 px wide display gives 1080 × 1080.
            FrameLayout wrapper = (FrameLayout) findViewById(R.id.media_container);
            wrapper.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, AppUtil.getDisplaySize(this).x));
            return true;
        }catch(IllegalStateException e) {
            finish();
            return false;
        }
    }

    /**
     * Ends the ad phase: it restores fullscreen mode, shows the video view and hides both ad
     * containers. A prepared player is marked as playing and started if visible. Any other state
     * except playing is set to AD_VIEW_GONE.
     */
    void initCommentList() {
        player.setFullscreen(true, playerContainer);
        player.getVideoView().setVisibility(View.VISIBLE);
        adPlaying = false;
        adLoadingContainer.setVisibility(View.GONE);
        adContainer.setVisibility(View.GONE);
        // The like view is shown only to non-anonymous accounts.
        if (!model.isAnonAccount()) likeView.setVisibility(View.VISIBLE);

        if (player.getState() == PlaybackState.MEDIA_PLAYER_PREPARED) {
            player.setState(PlaybackState.MEDIA_PLAYER_PLAYING);
            resumePlayerIfVisible();
        } else if (player.getState() != PlaybackState.MEDIA_PLAYER_PLAYING) {
            player.setState(PlaybackState.AD_VIEW_GONE);
        }
    }

    private void showNoAssetsMessage() {
        Toast toast = Toast.makeText(getApplicationContext(), Resource.getString(R.string.videopage_no_assets),
                Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Scales the video to the width Tools reports, keeping its aspect ratio. For example, with a
     * 1080 px width, a 1920 × 1080 video has proportion 0.5625 and becomes 1080 × 607, or 1080 ×
     * the Tools height in landscape orientation. A 1080 × 1920 video has proportion 1.777… and
     * becomes 607 × 1080. A square video becomes 1080 × 1080.
     */
    void resizeVideoView(int width, int height) {
        if (player.getVideoView() == null) {
            return;
        }
        float proportion = (float) height / (float) width;
        Tools tools = new Tools(getApplicationContext());
        int newWidth;
        int newHeight;
        if (width > height) { // landscape
            newWidth = tools.width();
            newHeight = (int) (tools.width() * proportion);
            if (player.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                newHeight = tools.height();
            }
        } else if (width < height) { // portrait
            newWidth = (int) (tools.width() / proportion);
            newHeight = tools.width();
        } else {
            newWidth = tools.width();
            newHeight = tools.width();
        }
        videoRect.set(0, 0, newWidth, newHeight);
        player.getVideoView().setLayoutParams(new FrameLayout.LayoutParams(newWidth, newHeight, Gravity.CENTER));
    }

    void resetCommentInput() {
        adView = AdAdapterFactory.create(this, adContainer);
        // Ads run only when an adapter exists and the category is VIDEO; otherwise adController
        // stays null and playAdBreak goes straight to initCommentList.
        if (adView != null && sequence.getCategoryType() == Sequence.VIDEO) {
            adController = new AdBreakController(new VideoAdListener(this), adView);
            // Leaves fullscreen mode while the ad is pending; initCommentList turns it back on.
            player.setFullscreen(false, playerContainer);
            // show the ad spinner
            adLoadingContainer.setVisibility(View.VISIBLE);
            likeView.setVisibility(View.GONE);
            MediaControllerView controller = player.getMediaController();
            // The controller may be null, so it is hidden only when present.
            if (controller != null) controller.hide();
        }
    }

    /**
     * The controls listener is created before setupPlayer because setupPlayer passes it to the
     * media controller.
     */
    boolean loadFollowCounts() {
        controlsListener = new VideoControlsVisibilityListener(this);
        List<Asset> assets = AppUtil.getAssetsOf(sequence);
        if (!assets.isEmpty()) {
            Asset a = assets.get(0);
            // looping must be set before setupPlayer, since it decides whether the player is
            // attached and given the controls listener.
            looping = a.getLoop();
            return setupPlayer();
        }
        return false;
    }

    /**
     * Returns null when the sequence has no assets.
     */
    Asset getFirstAsset() {
        List<Asset> assets = AppUtil.getAssetsOf(sequence);
        if (assets.isEmpty())
            return null;
        return assets.get(0);
    }

    void stopTracking() {
        pauseWithViewStopPing();
    }

    void stopTrackingAndPause() {
        pauseWithViewStopPing();
    }

    void pausePlayer() {
        player.pauseAndShowPlayIcon();
    }

    void pauseWithViewStopPing() {
        // No view-stop ping and no pause for a looping video.
        if (looping) return;
        // The ping and pause happen only when the playback status is 4 and the state is
        // MEDIA_PLAYER_PLAYING; the ping carries loadTime and the current position.
        if (player != null && player.getPlaybackStatus() == 4 && player.getState() == PlaybackState.MEDIA_PLAYER_PLAYING) {
            Requests.sendTrackingPingWithLoadTimeAndViewTime(sequence.getTracking().getViewStop(), loadTime, player.getPlaybackPosition());
            player.pauseAndShowPlayIcon();
        }
    }

    void resumePlayerIfVisible() {
        // Plays only when the comment tray is closed and the activity is resumed; playback starts
        // here, so the view-start ping goes with it.
        if (!commentTray.isOpen() && isResumed) {
            player.play();
            sendViewStartPing();
        }
    }

    /**
     * After release and destroy the field is nulled, so repeated calls do nothing and the null
     * checks elsewhere skip the player.
     */
    public void releasePlayer() {
        if (player != null) {
            player.release();
            player.destroy();
            player = null;
        }
    }

    void sendViewStartPing() {
        // Sends the view-start URL, the stream id, loadTime, the playback position, the
        // connectivity state, the current music-stream volume and a false flag.
        Requests.sendVideoViewStartTrackingPing(sequence.getTracking().getViewStart(),
                sequence.getStreamId(), loadTime, player.getPlaybackPosition(),
                AppUtil.isNetworkConnected(this),
                ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC),
                false);
    }

    void sendBallisticTrackingPing(List<String> thresholds) {
        // The cast applies to the position before the integer division, so 12500 ms is sent as 12
        // seconds.
        Requests.sendBallisticTrackingPingForVideo(thresholds, sequence.getId(),
                1, (int) player.getPlaybackPosition() / 1000);
    }

    /**
     * Reads the audio and looping flags again from the first asset of the loaded sequence, so
     * preparePlayer uses the loaded values. Without an asset the flags stay as they were.
     */
    void setupSequence() {
        Asset asset = getFirstAsset();
        if (asset != null) {
            audioMuted = asset.getAudioMuted();
            looping = asset.getLoop();
        }
    }

    void playAdBreak() {
        // Does nothing once playback is running, so a repeated call cannot start a second ad
        // break.
        if (player.getState() != PlaybackState.MEDIA_PLAYER_PLAYING) {
            AdBreak adBreak = sequence.getAdBreak();
            // An ad is requested only when the sequence has an ad break and an ad controller
            // exists; otherwise playback starts directly.
            if (adBreak != null && adController != null) {
                adLoadingContainer.setVisibility(View.VISIBLE);
                adContainer.setVisibility(View.VISIBLE);
                adPlaying = true;
                adController.requestAdBreak(adBreak);
            } else {
                initCommentList();
            }
        }
    }

    /**
     * In landscape it hides the comment bar, divider, tray, like view, creation bar and keyboard,
     * and dismisses a visible overflow menu. In portrait it restores them, and shows the tray only
     * when comments exist. In both cases a running ad is resumed and reattached.
     */
    void applyFullscreenMode(int newOrientation) {
        if (player == null) {
            return;
        }
        View commentBar = findViewById(R.id.content_comment_bar);
        View commentDivier = findViewById(R.id.content_comment_divider);
        player.setOrientation(newOrientation);
        if (newOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            DialogFragment overflowMenu = (DialogFragment) getFragmentManager().findFragmentByTag(AppUtil.overflowMenuFragmentClassName);
            if (overflowMenu != null && overflowMenu.isVisible()) {
                overflowMenu.dismiss();
            }
            commentBar.setVisibility(View.GONE);
            commentDivier.setVisibility(View.GONE);
            if (commentTray != null) {
                commentTray.collapse();
                commentTray.setVisibility(View.GONE);
            }
            likeView.setVisibility(View.GONE);
            // Skipped for a looping video, whose media controller never received this listener.
            if (!looping)controlsListener.onVisibilityChanged(false);
            creationBar.setVisibility(View.GONE);

            if (adPlaying) {
                if(adView != null && adController != null){
                    adController.resume();
                }
                attachAd(tools.height());
            }
            AppUtil.hideKeyboard(getApplicationContext(), commentField);
        } else {
            commentBar.setVisibility(View.VISIBLE);
            commentDivier.setVisibility(View.VISIBLE);
            creationBar.setVisibility(View.VISIBLE);
            if (getCommentCount() > 0) {
                if(commentTray != null) {
                    commentTray.setVisibility(View.VISIBLE);
                }
            }
            if (!model.isAnonAccount()) {
                // The like view is shown only to non-anonymous accounts.
                findViewById(R.id.like_view).setVisibility(View.VISIBLE);
            }

            if (adPlaying) {
                if(adView != null && adController != null){
                    adController.resume();
                }
                attachAd(tools.height());
            }
        }
    }

    private void attachAd(int height) {
        attachAdView(height, false);
    }

    /**
     * Acts only when the ad view exists and is either already in adContainer or force is true. A
     * view that is already a child is removed and added again so it becomes the last child, then
     * brought to front. attachAd passes force false, so an ad view not yet in the container is
     * left alone.
     */
    void attachAdView(int height, boolean force) {
        boolean alreadyAdded = adView != null && ((View) adView).getParent() == adContainer;
        if (adView != null && (alreadyAdded || force)) {
            View view = (View) adView;
            view.setVisibility(View.VISIBLE);
            if (alreadyAdded) {
                adContainer.removeView(view);
            }
            adContainer.addView(view);
            view.bringToFront();
            adContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean preparePlayer() {
        // Records the start time and resets loadTime before building the source. The loop argument
        // is 1 for a looping video, else 0. An IOException shows the no-assets toast and returns
        // false.
        prepareStartTime = System.currentTimeMillis();
        loadTime = 0;
        List<Asset> assets = AppUtil.getAssetsOf(sequence);
        try {
            MediaSource mediaSource = BaseVideoPlayer.createPlayerFromAssets(this, assets, audioMuted, player.getVideoView(), looping ? 1 : 0);
            player.setMediaSource(mediaSource);
            player.prepare();
        } catch (IOException e) {
            showNoAssetsMessage();
            return false;
        }
        return true;
    }

    @Override
    public void setDataSource(WeakCallerObserver<?, ?> observer) {
        // With no sequence it returns without calling the superclass.
        if (sequence == null) {
            return;
        }

        try {
            List<Asset> assets = AppUtil.getAssetsOf(sequence);
            // An empty asset list or a null value leaves audioMuted and looping unchanged, and the
            // data source is still set.
            audioMuted = assets.get(0).getAudioMuted();
            looping = assets.get(0).getLoop();
        } catch (NullPointerException | IndexOutOfBoundsException e) {

        }
        // The observer is wrapped in a VideoSequenceCallback that refers to this page.
        super.setDataSource(new VideoSequenceCallback(this, observer));
    }

    @Override
    void onCommentAdded(Comment comment) {
        // For non-GIF sequences that have an asset, the comment is tagged with the first asset's
        // id and the playback time in whole seconds, at least 1. For example, 400 ms gives
        // 400/1000 = 0, which becomes 1.0; 12500 ms gives 12.0.
        if (sequence.getCategoryType() != Sequence.GIF) {
            Asset asset = getFirstAsset();
            if (asset != null) {
                comment.setAssetId(asset.getId());
                comment.setRealTime(Math.max(player.getPlaybackPosition() / 1000L, 1.0F));
            }
        }
    }

    /**
     * Forwards the thresholds reported by the ballistics view to sendBallisticTrackingPing.
     */
    static class BallisticsPingListener
        implements BallisticsInvocationListener
    {

        final VideoPage page;

        @Override
        public void onBallisticsInvoked(List<String> list)
        {
            page.sendBallisticTrackingPing(list);
        }

        BallisticsPingListener(VideoPage page)
        {
            this.page = page;
        }
    }

    /**
     * Passes touches on the texture view to the player and returns false, so the event is not
     * consumed.
     */
    static class PlayerTouchListener
        implements View.OnTouchListener
    {

        final VideoPage page;

        @Override
        public boolean onTouch(View view, MotionEvent motionevent)
        {
            page.player.handleTouch(motionevent);
            return false;
        }

        PlayerTouchListener(VideoPage page)
        {
            this.page = page;
        }
    }

    /**
     * Opening the comment tray pauses the video and sends the view-stop ping, except for a looping
     * video.
     */
    static class CommentTrayOpenListener
        implements OnDrawerOpenListener
    {

        final VideoPage page;

        @Override
        public void onDrawerOpened()
        {
            page.pauseWithViewStopPing();
        }

        CommentTrayOpenListener(VideoPage page)
        {
            this.page = page;
        }
    }
}
