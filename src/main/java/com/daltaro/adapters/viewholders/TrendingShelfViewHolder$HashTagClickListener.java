/*
 * Opens the hashtag stream for the shelf's hashtag when the hashtag label in a trending shelf
 * header is tapped.
 */
package com.daltaro.adapters.viewholders;

import android.app.Activity;
import android.app.FragmentManager;
import android.view.View;

import com.daltaro.fragments.HashtagStreamFragment;

class TrendingShelfViewHolder$HashTagClickListener implements android.view.View.OnClickListener
{

	final TrendingShelfViewHolder holder;

	TrendingShelfViewHolder$HashTagClickListener(TrendingShelfViewHolder trendingshelfviewholder)
	{
		holder = trendingshelfviewholder;
	}

	public void onClick(View view)
	{
		// The view's context must be an Activity, or this cast throws.
		Activity activity = (Activity) view.getContext();
		FragmentManager fragmentManager = activity.getFragmentManager();
		HashtagStreamFragment.createAndDisplay(fragmentManager, holder.mShelf.getHashtag());
	}
}
