package com.daltaro.view;

/**
 * A stage player (ImageStage, VideoStage, YouTubeStage) as BaseStageFragment drives it; it is
 * also told when the screen orientation changes.
 */
public interface StageView extends StagePlayer {

    /**
     * @param orientation a Configuration.ORIENTATION_* value
     */
    public void setOrientation(int orientation);
}
