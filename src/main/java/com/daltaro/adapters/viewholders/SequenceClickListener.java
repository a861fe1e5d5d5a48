/*
 * Opens the full view of the holder's current sequence when its preview container is clicked, then
 * sends its click-tracking ping.
 */
package com.daltaro.adapters.viewholders;

import android.app.Activity;
import android.view.View;

import com.daltaro.AppUtil;

class SequenceClickListener implements View.OnClickListener
{

    final StreamSequenceViewHolder viewHolder;

    SequenceClickListener(StreamSequenceViewHolder viewHolder)
    {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v)
    {
        AppUtil.openSequenceWithIntent((Activity) v.getContext(), viewHolder.sequence, null);
        StreamSequenceViewHolder.sendClickTrackingPing(viewHolder.sequence);
    }
}
