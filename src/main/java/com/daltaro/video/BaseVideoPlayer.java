/*
 * Drives one video player on top of AbstractVideoPlayer. It lays out the video view for the screen
 * and orientation, switches fullscreen, and attaches a MediaControllerView whose play button and
 * seek bar feed back into the player through the two listener fields. The static factories turn a
 * file, URL, media list or asset list into a MediaSource, using ExtractorRendererBuilder for .mp4
 * and HlsVideoPlayer for .m3u8. initPlayer registers an AudioCapabilitiesReceiver whose capability
 * changes ask the VideoPlayerCallback to prepare the player, and releasePlayer unregisters it.
 * attachTo needs the inherited player to exist, and the layout calls need the activity and video
 * view.
 */
package com.daltaro.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.daltaro.AppUtil;
import com.daltaro.SessionPreferences;
import com.daltaro.Toolkit;
import com.daltaro.model.Asset;
import com.daltaro.model.Media;
import com.daltaro.thirdparty.player.AbstractVideoPlayer;
import com.daltaro.thirdparty.player.ExtractorRendererBuilder;
import com.daltaro.thirdparty.player.HlsVideoPlayer;
import com.daltaro.thirdparty.player.MediaSource;
import com.daltaro.thirdparty.player.PlayerEventListener;
import com.daltaro.thirdparty.player.ThirdPartyListener;
import com.daltaro.view.MediaControllerView;
import com.sileria.android.Tools;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class BaseVideoPlayer extends AbstractVideoPlayer implements ThirdPartyListener, PlayerEventListener,
        com.google.android.exoplayer.audio.AudioCapabilitiesReceiver.Listener {

    /**
     * Receiver registered by initPlayer and unregistered in releasePlayer.
     */
    private com.google.android.exoplayer.audio.AudioCapabilitiesReceiver playerWrapper;
    protected Activity activity;
    private View videoView;
    private FrameLayout container;
    /**
     * Null until attachTo; callers either check for null or are only reached through the
     * controller's own listeners.
     */
    MediaControllerView mediaController;
    protected VideoPlayerCallback playerCallback;
    /**
     * Last audio capabilities seen, compared in onAudioCapabilitiesChanged to detect a change.
     */
    private com.google.android.exoplayer.audio.AudioCapabilities mediaSource;
    /**
     * Read by TextureSurfaceListener: when true, a new surface prepares the player only if
     * playback had already started.
     */
    protected boolean autoPlay = false;
    protected boolean isLoaded = false;
    protected int lastOrientation = Configuration.ORIENTATION_UNDEFINED;
    protected int orientationMode = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Read by TextureSurfaceListener to tell whether the player was playing when a surface comes
     * back.
     */
    private PlaybackState state = PlaybackState.INITIAL_STATE;
    ProgressListener progressListener;

    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Maps bar progress to a player position, e.g. duration 60000 with progress 250 of max
            // 1000 gives 15000; multiplying before dividing keeps the fraction from truncating to
            // zero.
            int position = (int) (player.getDuration() * progress / seekBar.getMax());
            mediaController.setCurrentTime(position);

            if (progressListener != null) {
                progressListener.onProgress();
            }

            // Only user drags seek; progress set from code just updates the time label and the
            // progress listener.
            if (fromUser) {
                player.seekTo((long) position);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mediaController.setUserIsSeeking(true);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Ending a drag clears the buffer indicator and re-shows the controls before lowering
            // the seeking flag.
            mediaController.setBuffer(0);
            showControls();
            mediaController.setUserIsSeeking(false);
        }
    };

    //The user touched the play button
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            togglePlayback();
        }
    };

    public BaseVideoPlayer() {
    }

    public BaseVideoPlayer(Activity activity) {
        this();
        this.activity = activity;
    }

    public void applyScaling(float width, float height) {
    }

    public void setVideoView(View videoView) {
        this.videoView = videoView;
    }

    /**
     * The controller is built around the inherited player, so the player must exist before this
     * call.
     */
    public void attachTo(FrameLayout container, Activity activity) {
        this.container = container;
        this.activity = activity;
        mediaController = new MediaControllerView(this.activity, clickListener, seekListener, null, player);
        mediaController.attachToContainer(this.container, getControllerOptions());
        mediaController.setEnabled(true);
        mediaController.setBuffer(0);

        int duration = (int) player.getDuration();
        // A duration of -1 is shown as a 0-of-0 progress bar.
        if (duration != -1) {
            mediaController.updateProgress(0, duration);
        } else {
            mediaController.updateProgress(0, 0);
        }

        mediaController.show(1500);
        mediaController.setMediaPlayerPrepared(true);
    }

    public void setPlayerCallback(VideoPlayerCallback callback) {
        playerCallback = callback;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setState(PlaybackState state) {
        this.state = state;
    }

    public void setMediaSource(com.google.android.exoplayer.audio.AudioCapabilities mediaSource) {
        this.mediaSource = mediaSource;
    }

    /**
     * Calls register() on the new wrapper straight away, so passing null throws.
     */
    public void setPlayerWrapper(com.google.android.exoplayer.audio.AudioCapabilitiesReceiver playerWrapper) {
        this.playerWrapper = playerWrapper;
        this.playerWrapper.register();
    }

    @Override
    public void onPlayerException(Exception error) {

    }

    public PlaybackState getState() {
        return state;
    }

    public void setFullscreen(boolean isVisible, FrameLayout container) {

    }

    public void setOrientation(int mode) {
        // applyOrientation stores the mode as well, so calling it directly also updates the stored
        // mode.
        orientationMode = mode;
        applyOrientation(orientationMode);
    }

    public void applyOrientation(int mode) {
        // Re-lays out using the video view's current size, so the view must already be set.
        layoutVideo(videoView.getHeight(), videoView.getWidth(), mode);
        orientationMode = mode;

        // These calls resolve to the private one-argument setFullscreen, which changes window
        // flags; landscape turns it on and every other mode, including undefined, turns it off.
        switch (mode) {
            case Configuration.ORIENTATION_LANDSCAPE:
                setFullscreen(true);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
            default:
                setFullscreen(false);
                break;
        }
    }

    public int getOrientation() {
        return orientationMode;
    }

    public com.google.android.exoplayer.audio.AudioCapabilities getMediaSource() {
        return mediaSource;
    }

    private Point getScreenSize() {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);

        return size;
    }

    protected void layoutVideo(int videoHeight, int videoWidth, int orientation) {
        float s;
        int width, height;

        Point point = getScreenSize();
        Tools tools = new Tools(activity);

        // A wide video takes the full screen width and a proportional height, e.g. 1280x720 on a
        // 1080x1920 screen gives 1080x608 (720 / (1280/1080) = 607.5, rounded up); in landscape,
        // tools.height() then replaces the height.
        if (videoWidth > videoHeight) {
            s = videoWidth / (float) point.x;
            width = point.x;
            height = (int) Math.ceil(videoHeight / s);

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                height = tools.height();
            }
        } else {
            // Tall or square videos take the screen width as their height, e.g. 720x1280 on
            // 1080x1920 gives 608x1080. An unmeasured 0x0 view also lands here and gets width 0,
            // since 0/0f is NaN and casts to 0.
            s = videoHeight / (float) point.x;
            height = point.x;
            width = (int) Math.ceil(videoWidth / s);
        }

        // shrink to fit the screen, keeping the aspect ratio
        if (width > point.x) {
            height = (int) Math.ceil(point.x / (float) width * height);
            width = point.x;
        }
        // Example: a landscape height of 2000 with width 1080 on a 1920-high screen becomes
        // 1037x1920.
        if (height > point.y) {
            width = (int) Math.ceil(width * (point.y / (float) height));
            height = point.y;
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
        videoView.setLayoutParams(params);
    }

    public static Asset selectVideoAsset(List<Asset> assets, boolean forceLow) throws IOException {
        Asset highRateAsset = null;
        Asset lowestRateAsset = null;

        // Only video/mp4 assets count. Strict comparisons keep the first of several equal
        // bitrates, e.g. bitrates 400, 1200, 800 give high 1200 and low 400. A null list throws
        // NullPointerException.
        for (Asset asset : assets) {
            String mimettype = asset.getMimeType();
            if (mimettype == null || !mimettype.equals("video/mp4")) {
                continue;
            }

            if (highRateAsset == null || (asset.getBitrate() > highRateAsset.getBitrate())) {
                highRateAsset = asset;
            }

            if (lowestRateAsset == null || (asset.getBitrate() < lowestRateAsset.getBitrate())) {
                lowestRateAsset = asset;
            }
        }

        // Both are set or neither, so this fires when the list is empty or holds no mp4 asset.
        if (highRateAsset == null || lowestRateAsset == null) {
            throw new IOException("No video data found");
        }

        Asset selected;
        if (forceLow) {
            selected = lowestRateAsset;
        } else {
            // Only the 480x270 resolution picks the low asset; 720x405 and every other value pick
            // the high one.
            switch (Toolkit.getInstance().getResolution()) {
                case RESOLUTION_480x270:
                    selected = lowestRateAsset;
                    break;
                case RESOLUTION_720x405:
                default:
                    selected = highRateAsset;
            }
        }

        return selected;
    }

    public static MediaSource createPlayerFromFile(Activity activity, File file, boolean autoPlay, View view) throws IOException {
        MediaSource mediaSource;
        try {
            // A null file fails here with NullPointerException, which is rethrown below as
            // IOException.
            String url = file.getAbsolutePath();

            // Only paths ending in lower-case .mp4 are accepted from a file; HLS playlists are
            // rejected.
            if (url.endsWith(".mp4")) {
                ExtractorRendererBuilder builder = new ExtractorRendererBuilder(activity, AppUtil.getUserAgent(), Uri.parse(url), autoPlay);
                mediaSource = builder;
            } else {
                throw new IOException("Error reading the url. Unsupported format " + url);
            }
        } catch (NullPointerException npe) {
            throw new IOException("URL was not found in the assets");
        }

        return mediaSource;
    }

    public static MediaSource createPlayerFromUrl(Activity activity, String url, boolean autoPlay, View view) throws IOException {
        MediaSource mediaSource;
        // The extension check is case-sensitive, so a URL ending in .MP4 is rejected.
        if (url.endsWith(".mp4")) {
            ExtractorRendererBuilder builder = new ExtractorRendererBuilder(activity, AppUtil.getUserAgent(), Uri.parse(url), autoPlay);
            mediaSource = builder;
        } else if (url.endsWith(".m3u8")) {
            HlsVideoPlayer video = new HlsVideoPlayer(activity, AppUtil.getUserAgent(), url, autoPlay);
            mediaSource = video;
        } else {
            throw new IOException("Error reading the url. Unsupported format " + url);
        }
        return mediaSource;
    }

    public static MediaSource createPlayerFromMedia(Activity activity, List<Media> media,
            com.google.android.exoplayer.audio.AudioCapabilities wrapper, boolean autoPlay, View view) throws IOException {
        if (media == null) {
            throw new IOException("The media list is null");
        }

        // Final locals initialised with literals are compile-time constants, which is what lets
        // them serve as case labels below.
        final String mimeTypeMp4 = "video/mp4";
        final String mimeTypeM3u5 = "application/x-mpegURL";

        String urlMp4 = null;
        String urlM3u5 = null;
        MediaSource mediaSource;

        // Later items of a type overwrite earlier ones, so the last mp4 URL and the last HLS URL
        // win. Other mime types are ignored, and a null mime type makes the string switch throw
        // NullPointerException.
        for (Media item : media) {
            String mimeType = item.getMimeType();
            switch (mimeType) {
                case mimeTypeMp4: {
                    urlMp4 = item.getData();

                    if (item.isLocallyCreatedFile()) {
                        break;
                    }
                    break;
                }
                case mimeTypeM3u5: {
                    urlM3u5 = item.getData();
                    break;
                }
            }
        }

        // HLS is used unless VideoFormatSupport.preferMp4() is true or no HLS URL was found; mp4
        // is the fallback.
        if (!VideoFormatSupport.preferMp4() && !AppUtil.isEmpty(urlM3u5)) {
            mediaSource = new HlsVideoPlayer(activity, AppUtil.getUserAgent(), urlM3u5, autoPlay);
        } else if (!AppUtil.isEmpty(urlMp4)) {
            ExtractorRendererBuilder builder = new ExtractorRendererBuilder(activity, AppUtil.getUserAgent(), Uri.parse(urlMp4), autoPlay);
            mediaSource = builder;
        } else {
            throw new IOException("No supported url has been found for the media preview video");
        }

        return mediaSource;
    }

    public static MediaSource createPlayerFromAssets(Activity activity, List<Asset> assets, boolean autoPlay, View videoView, int orientationMode) throws IOException {
        SessionPreferences sessionPrefs = Toolkit.getInstance().getSettings();
        AssetDownloader assetDownloader = new AssetDownloader(activity);

        MediaSource mediaSource;

        try {
            // Only NullPointerException is caught below, so this IOException and any from
            // selectVideoAsset reach the caller unchanged.
            if (assets.isEmpty()) {
                throw new IOException("No assets found");
            }

            String url;
            boolean forceSingle = VideoFormatSupport.preferMp4();
            // When mp4 is preferred, the bitrate choice of selectVideoAsset is used; otherwise the
            // first asset's data is taken as is.
            if (forceSingle) {
                Asset bestAsset = BaseVideoPlayer.selectVideoAsset(assets, false);
                url = bestAsset.getData();
            } else {
                url = assets.get(0).getData();
            }

            // Demo apps and landscape mode download with true, portrait with false; any other
            // orientation keeps the URL chosen above.
            if (sessionPrefs.isDemoApp() || orientationMode == Configuration.ORIENTATION_LANDSCAPE) {
                url = assetDownloader.downloadBestAsset(assets, true);
            } else if (orientationMode == Configuration.ORIENTATION_PORTRAIT) {
                url = assetDownloader.downloadBestAsset(assets, false);
            }
            if (url.endsWith(".mp4")) {
                ExtractorRendererBuilder builder = new ExtractorRendererBuilder(activity, AppUtil.getUserAgent(), Uri.parse(url), autoPlay);
                mediaSource = builder;
            } else if (url.endsWith(".m3u8")) {
                HlsVideoPlayer video = new HlsVideoPlayer(activity, AppUtil.getUserAgent(), url, autoPlay);
                mediaSource = video;
            } else {
                throw new IOException("Error reading the url. Unsupported format " + url);
            }
        } catch (NullPointerException npe) {
            throw new IOException("URL was not found in the assets");
        }

        return mediaSource;
    }

    public static void setTextureRotation(TextureView textureView, int rotation) {
        if (textureView != null) {
            textureView.setRotation(rotation);
        }
    }

    private void setFullscreen(boolean on) {
        Window win = activity.getWindow();
        View decorView = win.getDecorView();

        // The flags are added with OR and removed with AND-NOT, so other visibility bits already
        // set on the decor view stay as they were.
        int opt = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        if (on) {
            win.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | opt);
        } else {
            win.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~opt);
        }
    }

    public void initPlayer(Context context) {
        // Registration happens at once through setPlayerWrapper; pair this with releasePlayer,
        // which unregisters.
        setPlayerWrapper(new com.google.android.exoplayer.audio.AudioCapabilitiesReceiver(context, this));
    }

    public void handleTouch(MotionEvent event) {
        if (mediaController == null) {
            return;
        }

        // Only a touch down toggles the controls; moves and releases are ignored.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                if (mediaController.isShowing()) {
                    mediaController.hide();
                } else {
                    showControls();
                }
                break;
            }
        }
    }

    //show media controller
    final void showControls() {
        mediaController.show(1500);
    }

    //start or pause video
    final void togglePlayback() {
        // Reached from the controller's play button, so the controller exists; the icon is
        // switched to offer the opposite action.
        if (getPlayerControl().isPlaying()) {
            getPlayerControl().pause();
            mediaController.showPlayIcon();
        } else {
            getPlayerControl().start();
            mediaController.showPauseIcon();
        }
    }

    @Override
    public void releasePlayer() {
        super.releasePlayer();

        if (playerWrapper != null) {
            playerWrapper.unregister();
        }
    }

    public MediaControllerView getMediaController() {
        return mediaController;
    }

    public View getVideoView() {
        return videoView;
    }

    public void release() {

    }

    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {

    }

    @Override
    public void onError(Exception e) {

    }

    public void pauseAndShowPlayIcon() {
        // The play icon is shown even if nothing was playing.
        if (mediaController != null) {
            mediaController.showPlayIcon();
        }

        if (getPlayerControl().isPlaying()) {
            getPlayerControl().pause();
        }
    }

    public void play() {
        if (!getPlayerControl().isPlaying()) {
            getPlayerControl().start();

            if (mediaController != null) {
                mediaController.showPauseIcon();
            }
        }
    }

    public void pauseIfPlaying() {
        // Does nothing when no controller is attached, even if the player is playing.
        if (mediaController != null && getPlayerControl().isPlaying()) {
            getPlayerControl().pause();
            mediaController.showPlayIcon();
        }
    }

    @Override
    public void onAudioCapabilitiesChanged(com.google.android.exoplayer.audio.AudioCapabilities wrapper) {
        // equals(null) is false, so the first notice after startup always counts as a change; a
        // missing player also forces a new prepare.
        boolean sourceHasChanged = !wrapper.equals(getMediaSource());
        boolean shouldChangeMediaSource = player == null || sourceHasChanged;

        if (shouldChangeMediaSource) {
            setMediaSource(wrapper);

            if (playerCallback != null) {
                playerCallback.preparePlayer();
            }
        }
    }

}
