/*
 * Toggles the follow state of the renderer's hashtag when its follow button is tapped. It flips
 * the adapter's selection for that index before sending anything, then sends a follow or unfollow
 * request with a matching result callback. Following also calls UIFactory.onHashtagFollowed.
 */
package com.daltaro.adapters;

import android.view.View;

import com.daltaro.UIFactory;
import com.daltaro.net.Requests;

class HashtagAdapter$HashtagRenderer$HashtagButtonClickListener implements View.OnClickListener
{
    final HashtagAdapter$HashtagRenderer renderer;

    HashtagAdapter$HashtagRenderer$HashtagButtonClickListener(HashtagAdapter$HashtagRenderer renderer)
    {
        this.renderer = renderer;
    }

    @Override
    public void onClick(View v)
    {
        // The index is read at tap time, so a recycled renderer acts on whichever row it last
        // bound.
        boolean followTag = !renderer.adapter.isSelected(renderer.index);
        String  tag       = renderer.adapter.get(renderer.index).getTag();


        // if not selected then FOLLOW hashtag
        renderer.adapter.setSelected(renderer.index, followTag);
        if (followTag)
        {
            Requests.followHashtag(new HashtagAdapter$HashtagFollowCallback(tag), tag);
            UIFactory.onHashtagFollowed(renderer.adapter.ctx, tag);
        }
        else
        {
            Requests.unfollowHashtag(new HashtagAdapter$HashtagUnFollowCallback(tag), tag);
        }

    }
}
