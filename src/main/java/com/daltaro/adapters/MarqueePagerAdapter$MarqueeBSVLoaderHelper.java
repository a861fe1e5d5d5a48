/*
 * Playback settings for the primary marquee; it returns that marquee's own poll and play icon
 * sizes from UIFactory.
 */
package com.daltaro.adapters;

import com.daltaro.UIFactory;
import com.daltaro.utils.PlaybackSettings;

class MarqueePagerAdapter$MarqueeBSVLoaderHelper extends PlaybackSettings
{

    @Override
    public int getPollIconSize()
    {
        return UIFactory.marqueePollIconSize;
    }

    @Override
    public int getPlayIconSize()
    {
        return UIFactory.marqueePlayIconSize;
    }
}
