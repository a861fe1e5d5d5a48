package com.daltaro.view;

import com.daltaro.AppUtil;
import com.daltaro.Destination;
import com.daltaro.activities.BaseActivity;

/**
 * Launches the poll sequence screen with the pending transition set to 0, 0.
 */
class PollView$1 implements Runnable
{
    PollView pollView;

    @Override
    public void run()
    {
        ((BaseActivity) pollView.getContext()).overridePendingTransition(0, 0);
        AppUtil.startSequenceActivity(pollView.getContext(), Destination.POLL_VIEW);
    }
}
