/*
 * Preview settings for trending cells: autoplay is forced off, the play icon is large and the poll
 * icon small. The adapter holds one shared instance.
 */
package com.daltaro.adapters;

import com.daltaro.UIFactory;
import com.daltaro.utils.PlaybackSettings;

class TrendingShelfListAdapter$TrendingItemLoaderHelper extends PlaybackSettings
{
    @Override
    public boolean forceDisableAutoPlay()
    {
        return true;
    }

    @Override
    public int getPlayIconSize()
    {
        return UIFactory.ICON_SIZE_LARGE;
    }

    @Override
    public int getPollIconSize()
    {
        return UIFactory.ICON_SIZE_SMALL;
    }
}
