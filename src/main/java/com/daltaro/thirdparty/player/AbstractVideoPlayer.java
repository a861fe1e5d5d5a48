package com.daltaro.thirdparty.player;

import android.content.Context;
import android.media.AudioManager;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.daltaro.video.VideoPlayerCallback;
import com.google.android.exoplayer.ExoPlayer;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Base of the app's video players. It owns the ExoPlayer and the media source it plays, keeps the
 * surface, looping and mute settings, and tells its listeners of the player's state, errors and
 * video size. The states are ExoPlayer's: 1 idle, 2 preparing (also while the media source is
 * being read), 4 ready, 5 ended.
 */
public abstract class AbstractVideoPlayer implements ExoPlayer.Listener, ThirdPartyListener {

    private static final int RENDERER_COUNT = 1;

    /**
     * Made with the player and again by prepare() after releasePlayer(); null while released.
     */
    protected ExoPlayer player;

    private RendererBuilder rendererBuilder;
    /**
     * True from prepare() until the source has been read or has failed; getPlayerStatus reports
     * state 2 meanwhile.
     */
    private boolean building;
    private MediaSource.VideoTrack videoTrack;
    private boolean videoSizeReported;

    private final CopyOnWriteArraySet<PlayerEventListener> listeners = new CopyOnWriteArraySet<>();
    // The one listener the set...Listener methods keep; addListener adds others.
    private PlayerEventListener eventListener;
    /**
     * These start as idle and playing, the values of a new player, so nothing is reported until
     * one of them changes.
     */
    private int lastReportedState = ExoPlayer.STATE_IDLE;
    private boolean lastReportedPlayWhenReady = true;

    private Context context;
    private Surface surface;
    private boolean backgrounded;
    // Players play as soon as they are ready unless told otherwise; feed and background videos
    // never ask.
    private boolean playWhenReady = true;
    private boolean looping;
    private boolean muted;

    private final PlayerControl playerControl = new PlayerControl();

    /**
     * The play/pause control of the player; it works also while the player is released.
     */
    public final class PlayerControl {

        public boolean isPlaying() {
            // This is the wish to play, not the player's state: it is true while idle or preparing
            // too.
            return playWhenReady;
        }

        public void start() {
            setPlayWhenReady(true);
        }

        public void pause() {
            setPlayWhenReady(false);
        }
    }

    public AbstractVideoPlayer() {
        player = newPlayer();
    }

    /** The view the video is drawn on. */
    public abstract void setVideoView(View videoView);

    /** The host that prepares the player when it asks. */
    public abstract void setPlayerCallback(VideoPlayerCallback callback);

    public void setTextureView(TextureView textureView) {
        setVideoView(textureView);
    }

    public void setCallback(VideoPlayerCallback callback) {
        setPlayerCallback(callback);
    }

    public void setVideoPlayerCallback(VideoPlayerCallback callback) {
        setPlayerCallback(callback);
    }

    /**
     * Used to take the audio focus while the player plays with sound.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public void setRendererBuilder(RendererBuilder rendererBuilder) {
        // A different builder replacing this one cancels a read it may still be doing; setting the
        // same builder again cancels nothing.
        if (this.rendererBuilder != null && this.rendererBuilder != rendererBuilder) {
            this.rendererBuilder.cancel();
        }
        this.rendererBuilder = rendererBuilder;
        // The audio focus depends on whether the new source is muted.
        updateAudioFocus();
    }

    public void setMediaSource(MediaSource mediaSource) {
        setRendererBuilder(mediaSource);
    }

    public void addListener(PlayerEventListener listener) {
        listeners.add(listener);
    }

    /**
     * Replaces the listener given by an earlier call of this method or of setPlayerListener or
     * setStateListener.
     */
    public void setPlayerEventListener(PlayerEventListener listener) {
        // Only the listener set earlier is removed; those from addListener stay. A listener given
        // both ways is held once and goes with the replacement.
        if (eventListener != null) {
            listeners.remove(eventListener);
        }
        eventListener = listener;
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void setPlayerListener(PlayerEventListener listener) {
        setPlayerEventListener(listener);
    }

    public void setStateListener(PlayerEventListener listener) {
        setPlayerEventListener(listener);
    }

    /**
     * Reads the media source and prepares the player with it; the player is ready (state 4) once
     * the source has been read.
     *
     * @throws IllegalStateException if no media source is set
     */
    public void prepare() {
        if (rendererBuilder == null) {
            throw new IllegalStateException("No media source set");
        }
        // After releasePlayer a new player is made, with the current play-when-ready setting.
        if (player == null) {
            player = newPlayer();
        } else {
            player.stop();
        }
        // A read still running is cancelled before the new one starts.
        rendererBuilder.cancel();
        videoTrack = null;
        videoSizeReported = false;
        building = true;
        // Listeners hear state 2 before the source is read.
        reportPlayerState();
        rendererBuilder.buildRenderers(this);
    }

    void onRenderers(MediaSource.VideoTrack track) {
        building = false;
        // The player was released while the source was read: the result is dropped, but building
        // is still cleared.
        if (player == null) {
            return;
        }
        videoTrack = track;
        player.prepare(track);
        // If a surface is already set, the size is reported now; otherwise setSurface reports it.
        maybeReportVideoSize();
    }

    void onRenderersError(Exception e) {
        building = false;
        onPlayerException(e);
        for (PlayerEventListener listener : listeners) {
            listener.onError(e);
        }
        // With building false this reports the player's own state, idle if it has been released.
        reportPlayerState();
    }

    /**
     * Prepares the player if it is idle, and plays.
     */
    public void start() {
        // Prepares only when idle, so start() on a ready player just plays.
        if (getPlayerStatus() == ExoPlayer.STATE_IDLE) {
            prepare();
        }
        setPlayWhenReady(true);
    }

    public void pause() {
        setPlayWhenReady(false);
    }

    /**
     * Stops playback; the player goes idle and can be prepared again.
     */
    public void stop() {
        if (rendererBuilder != null) {
            rendererBuilder.cancel();
        }
        building = false;
        if (player != null) {
            player.stop();
        }
        reportPlayerState();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        // Kept even with no player, so the player prepare() makes later starts with it.
        this.playWhenReady = playWhenReady;
        if (player != null) {
            player.setPlayWhenReady(playWhenReady);
        }
        updateAudioFocus();
    }

    /** Same as setPlayWhenReady: play as soon as the player is ready. */
    public void setAutoPlay(boolean autoPlay) {
        setPlayWhenReady(autoPlay);
    }

    /** Looping players start again at the end and never report the ended state. */
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /** Videos also play muted when their media source is muted. */
    public void setMuted(boolean muted) {
        this.muted = muted;
        updateAudioFocus();
    }

    public void seekTo(long positionMs) {
        if (player != null) {
            player.seekTo(positionMs);
        }
    }

    public long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    public long getPlaybackPosition() {
        return getCurrentPosition();
    }

    /** The duration in milliseconds, or -1 while it is not known. */
    public long getDuration() {
        return player == null ? ExoPlayer.UNKNOWN_TIME : player.getDuration();
    }

    /** The state as reported to the listeners (4 ready, 5 ended ...). */
    public int getPlayerStatus() {
        // While the source is read, state 2 is reported whatever the player's own state is.
        if (building) {
            return ExoPlayer.STATE_PREPARING;
        }
        return player == null ? ExoPlayer.STATE_IDLE : player.getPlaybackState();
    }

    public int getPlaybackStatus() {
        return getPlayerStatus();
    }

    public PlayerControl getPlayerControl() {
        return playerControl;
    }

    public PlayerControl getPlayer() {
        return playerControl;
    }

    /** Whether a media controller opens showing the player as playing. */
    public boolean getControllerOptions() {
        return playWhenReady;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        maybeReportVideoSize();
    }

    public void clearSurface() {
        surface = null;
    }

    /** A backgrounded player draws no video. */
    public void setBackgrounded(boolean backgrounded) {
        this.backgrounded = backgrounded;
        maybeReportVideoSize();
    }

    /**
     * Stops playback and forgets the media source; listeners, surface and settings stay.
     */
    public void reset() {
        setRendererBuilder(null);
        building = false;
        videoTrack = null;
        videoSizeReported = false;
        if (player != null) {
            player.stop();
            // Back to 0 so the next prepare starts at the beginning.
            player.seekTo(0);
        }
        reportPlayerState();
    }

    public void releasePlayer() {
        if (rendererBuilder != null) {
            rendererBuilder.cancel();
        }
        // releasePlayer keeps the media source; prepare() makes a new player and reads it again.
        building = false;
        videoTrack = null;
        if (player != null) {
            player.release();
            player = null;
        }
        updateAudioFocus();
        reportPlayerState();
    }

    /**
     * Releases the player and drops the media source and the listeners.
     */
    public void destroy() {
        releasePlayer();
        setRendererBuilder(null);
        listeners.clear();
        eventListener = null;
        surface = null;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // A looping player seeks to 0 instead of reporting the end, so listeners never see state 5
        // from it.
        if (playbackState == ExoPlayer.STATE_ENDED && looping && player != null) {
            player.seekTo(0);
            return;
        }
        reportPlayerState();
    }

    /**
     * Tells the listeners the size of the video as it is drawn.
     */
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        for (PlayerEventListener listener : listeners) {
            listener.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
        }
    }

    private ExoPlayer newPlayer() {
        ExoPlayer exoPlayer = ExoPlayer.Factory.newInstance(RENDERER_COUNT);
        exoPlayer.addListener(this);
        exoPlayer.setPlayWhenReady(playWhenReady);
        return exoPlayer;
    }

    private void reportPlayerState() {
        int state = getPlayerStatus();
        // Listeners hear only changes: calling this again with the same state and play-when-ready
        // reports nothing.
        if (state != lastReportedState || playWhenReady != lastReportedPlayWhenReady) {
            lastReportedState = state;
            lastReportedPlayWhenReady = playWhenReady;
            for (PlayerEventListener listener : listeners) {
                listener.onStateChanged(playWhenReady, state);
            }
        }
    }

    /**
     * The video size is known once the source is read, and a picture is drawn only on a surface
     * while the player is not backgrounded; it is reported once per prepared source.
     */
    private void maybeReportVideoSize() {
        // A size of 0 or less is never reported; once reported, it is not reported again until
        // prepare() or reset().
        if (videoSizeReported || videoTrack == null || surface == null || backgrounded
                || videoTrack.width <= 0 || videoTrack.height <= 0) {
            return;
        }
        videoSizeReported = true;
        // Reported without rotation and with square pixels.
        onVideoSizeChanged(videoTrack.width, videoTrack.height, 0, 1f);
    }

    /**
     * With a context set, the player holds the audio focus while it plays with sound.
     */
    private void updateAudioFocus() {
        if (context == null) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // A muted media source counts as muted even when this player is not.
        boolean sourceMuted = rendererBuilder instanceof MediaSource && ((MediaSource) rendererBuilder).muted;
        if (player != null && playWhenReady && !muted && !sourceMuted) {
            // No focus listener is passed, so the player is not told when it loses the focus.
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        } else {
            // Paused, released or muted players all give the focus up.
            audioManager.abandonAudioFocus(null);
        }
    }
}
