/*
 * Playback settings for the three-item marquee; it returns the marqueeThree poll and play icon
 * sizes from UIFactory.
 */
package com.daltaro.adapters;

import com.daltaro.UIFactory;
import com.daltaro.utils.PlaybackSettings;

class MarqueeThreePagerAdapter$MarqueeThreeBSVLoaderHelper extends PlaybackSettings
{

    @Override
    public int getPollIconSize()
    {
        return UIFactory.marqueeThreePollIconSize;
    }

    @Override
    public int getPlayIconSize()
    {
        return UIFactory.marqueeThreePlayIconSize;
    }
}
