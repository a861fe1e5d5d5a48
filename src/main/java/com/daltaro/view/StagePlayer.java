package com.daltaro.view;

/**
 * Common contract for the stage players that show image, video or YouTube media.
 */
public interface StagePlayer {

    /**
     * Clears the current media, if present.
     */
    public void clear();

    /**
     * The media URL to be loaded
     * @param mediaUrl The stage media URL
     */
    public void showMedia(final String mediaUrl, final long startTime);

    /**
     * Pause stage video
     */
    public void pause();

    /**
     * Resume stage
     */
    public void resume();

    public void setProgress(int progress);
}
