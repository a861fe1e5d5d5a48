/*
 * Follows the author shown in a stream row and updates that row at once, without waiting for the
 * server's reply.
 */
package com.daltaro.adapters.viewholders;

import android.view.View;

import com.daltaro.model.Model;
import com.daltaro.model.festival.User;
import com.daltaro.net.Requests;

class FollowUserClickListener implements View.OnClickListener
{
    final StreamSequenceViewHolder viewHolder;

    FollowUserClickListener(StreamSequenceViewHolder viewHolder)
    {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v)
    {
        User toFollow;
        // A repost follows the parent user, the same user whose profile UserProfileOnClickListener
        // opens for this row.
        if (viewHolder.sequence.isRepost())
        {
            toFollow = viewHolder.sequence.getParentUser();
        }
        else
        {
            toFollow = viewHolder.sequence.getUser();
        }

        toFollow.setFollowing(true);
        final String toFollowId = toFollow.getId();
        Requests.followUsers(null, toFollowId);
        viewHolder.model.notifyUserChanged(Model.Event.USER_FOLLOWED, toFollowId);
        // The button and post time swap to the state that populate uses for users who are already
        // followed.
        viewHolder.followButton.setVisibility(View.GONE);
        viewHolder.postTimeText.setVisibility(View.VISIBLE);
    }
}
