package com.daltaro.thirdparty.player;

/**
 * Builds what the player needs to play a media, then hands it to the player: to
 * {@link AbstractVideoPlayer#onRenderers}, or to {@link AbstractVideoPlayer#onRenderersError} when
 * the media cannot be read.
 */
public interface RendererBuilder {

    /**
     * The outcome comes through one of the player's two callbacks above, not as a return value.
     */
    void buildRenderers(AbstractVideoPlayer player);

    /** Drops a build in progress; its result never reaches the player. */
    void cancel();
}
