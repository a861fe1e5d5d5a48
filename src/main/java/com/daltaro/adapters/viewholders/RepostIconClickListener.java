/*
 * Reposts the holder's sequence once. The local flag and icon change at once, then a repost
 * request is sent for the id of the first node, with RepostCallback reporting the result.
 */
package com.daltaro.adapters.viewholders;

import android.app.Activity;
import android.view.View;

import com.creator.xmen.R;
import com.daltaro.UIFactory;
import com.daltaro.net.Requests;

class RepostIconClickListener implements View.OnClickListener
{

    final StreamSequenceViewHolder viewHolder;

    RepostIconClickListener(StreamSequenceViewHolder viewHolder)
    {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v)
    {
        // Once the flag is set, further clicks do nothing, and nothing in this class clears it
        // again.
        if (!viewHolder.sequence.hasReposted())
        {
            viewHolder.sequence.setHasReposted(true);
            viewHolder.repostIcon.setImageResource(R.drawable.d_stream_reposted);
            viewHolder.repostIcon.setColorFilter(UIFactory.highlightColor);

            // Requires at least one node, since get(0) on an empty list throws.
            final String firstNodeWithReplaceableAssetsId =
                    viewHolder.sequence.getNodes().get(0).getId();

            Requests.repost(new RepostCallback((Activity) v.getContext()), firstNodeWithReplaceableAssetsId);
        }
    }
}
