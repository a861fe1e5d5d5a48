/*
 * Supplies fixed preview settings: a missing-preview drawable, play and poll icon sizes taken from
 * UIFactory, and autoplay that is never force-disabled.
 */
package com.daltaro.utils;

import com.creator.xmen.R;
import com.daltaro.UIFactory;

/**
 * Controls preview screenshot resource.
 *
 */
public class PlaybackSettings implements PreviewSettings {

    @Override
    public int getMissingPreviewAsset() {
        return R.drawable.missing_preview;
    }

    @Override
    public int getPlayIconSize() {
        return UIFactory.playIconSize;
    }

    @Override
    public int getPollIconSize() {
        return UIFactory.pollIconSize;
    }

    @Override
    public boolean forceDisableAutoPlay() {
        return false;
    }

}
