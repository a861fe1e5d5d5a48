/*
 * Opens a hashtag stream when a tag label is tapped. It rebuilds a Hashtag from the label's view
 * tag with '#' prepended and copies the follow state from the adapter's selection at the
 * renderer's index. It then shows HashtagStreamFragment through the activity's fragment manager
 * and notifies the optional item click listener.
 */
package com.daltaro.adapters;

import android.app.Activity;
import android.view.View;

import com.daltaro.fragments.HashtagStreamFragment;
import com.daltaro.model.Hashtag;

class HashtagAdapter$HashtagRenderer$HashtagClickListener implements View.OnClickListener
{
    final HashtagAdapter$HashtagRenderer renderer;

    HashtagAdapter$HashtagRenderer$HashtagClickListener(HashtagAdapter$HashtagRenderer renderer)
    {
        this.renderer = renderer;
    }

    @Override
    public void onClick(View v)
    {
        Hashtag tag = new Hashtag();
        tag.setTag("#" + v.getTag());
        tag.setIsFollowing(renderer.adapter.isSelected(renderer.index));
        HashtagStreamFragment.createAndDisplay(((Activity) renderer.adapter.ctx).getFragmentManager(), tag);
        if (renderer.adapter.mOnHashtagItemClickListener != null) {
            renderer.adapter.mOnHashtagItemClickListener.onItemClicked();
        }
    }
}
