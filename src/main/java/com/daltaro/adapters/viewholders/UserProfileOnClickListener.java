/*
 * Shows the profile of the row's author using the activity's fragment manager: the parent user for
 * a repost, otherwise the sequence's user. It is attached to both the avatar and the author name.
 */
package com.daltaro.adapters.viewholders;

import android.app.Activity;
import android.view.View;

import com.daltaro.AppUtil;
import com.daltaro.model.festival.User;

class UserProfileOnClickListener implements View.OnClickListener
{
    final StreamSequenceViewHolder viewHolder;

    UserProfileOnClickListener(StreamSequenceViewHolder viewHolder)
    {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v)
    {
        final User user = viewHolder.sequence.isRepost() ? viewHolder.sequence.getParentUser() : viewHolder.sequence.getUser();
        AppUtil.showUserProfile(((Activity) v.getContext()).getFragmentManager(), user);
    }
}
