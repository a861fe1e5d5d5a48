/*
 * Opens the list of users who liked the holder's current sequence, passing only its id to
 * LikersActivity. It is attached to the likes text.
 */
package com.daltaro.adapters.viewholders;

import android.view.View;

import com.daltaro.activities.LikersActivity;

class LikesTextClickListener implements View.OnClickListener
{
    final StreamSequenceViewHolder viewHolder;

    LikesTextClickListener(StreamSequenceViewHolder viewHolder)
    {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v)
    {
        LikersActivity.start(viewHolder.sequence.getId(), v.getContext());
    }
}
