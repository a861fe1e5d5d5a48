package com.daltaro.activities;

import com.daltaro.view.BallisticsInvocationListener;

import java.util.List;

/**
 * Ballistics listener that reports invoked thresholds through the page.
 */
class VideoPage$1
    implements BallisticsInvocationListener
{

    final VideoPage page;

    @Override
    public void onBallisticsInvoked(List<String> list)
    {
        page.sendBallisticTrackingPing(list);
    }

    VideoPage$1(VideoPage page)
    {
        this.page = page;
    }
}
