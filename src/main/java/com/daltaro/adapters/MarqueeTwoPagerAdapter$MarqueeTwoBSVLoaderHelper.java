/*
 * Playback settings for the two-item marquee; it returns the marqueeTwo poll and play icon sizes
 * from UIFactory.
 */
package com.daltaro.adapters;

import com.daltaro.UIFactory;
import com.daltaro.utils.PlaybackSettings;

class MarqueeTwoPagerAdapter$MarqueeTwoBSVLoaderHelper extends PlaybackSettings
{

    @Override
    public int getPollIconSize()
    {
        return UIFactory.marqueeTwoPollIconSize;
    }

    @Override
    public int getPlayIconSize()
    {
        return UIFactory.marqueeTwoPlayIconSize;
    }
}
