package com.daltaro.utils;

/**
 * Settings that dictate how sequences should be previewed in the application.
 */
public interface PreviewSettings {

    /**
     * True turns off autoplay of previews whatever else is set.
     */
    public boolean forceDisableAutoPlay();

    public int getMissingPreviewAsset();

    public int getPollIconSize();

    public int getPlayIconSize();

}
