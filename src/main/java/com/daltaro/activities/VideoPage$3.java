package com.daltaro.activities;

import com.daltaro.thirdparty.slidingtray.OnDrawerOpenListener;

/**
 * Pauses the video and sends a view-stop ping when the comment tray opens.
 */
class VideoPage$3
    implements OnDrawerOpenListener
{

    final VideoPage page;

    @Override
    public void onDrawerOpened()
    {
        page.pauseWithViewStopPing();
    }

    VideoPage$3(VideoPage page)
    {
        this.page = page;
    }
}
