/*
 * Playback settings for explore marquee pages; it returns the marqueeThree poll and play icon
 * sizes, the same values MarqueeThreePagerAdapter's helper returns.
 */
package com.daltaro.adapters;

import com.daltaro.UIFactory;
import com.daltaro.utils.PlaybackSettings;

class MarqueeExplorePagerAdapter$MarqueeExploreBSVLoaderHelper extends PlaybackSettings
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
