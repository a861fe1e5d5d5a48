/*
 * Handles a tap on an item in a hashtag trending shelf. It replaces the main fragment container
 * with a hashtag stream built from the shelf's hashtag, all of its items and the tapped item. The
 * change is put on the back stack, so Back returns to the shelf.
 */
package com.daltaro.adapters.viewholders;

import android.app.Activity;
import android.app.FragmentManager;
import android.view.View;

import com.creator.xmen.R;
import com.daltaro.adapters.TrendingShelfListAdapter$TrendingAdapterViewClicked;
import com.daltaro.fragments.HashtagStreamFragment;
import com.daltaro.model.Sequence;

import java.util.List;

public class TrendingShelfViewHolder$OnItemHashtagClickListener implements TrendingShelfListAdapter$TrendingAdapterViewClicked
{
	final TrendingShelfViewHolder holder;

	public TrendingShelfViewHolder$OnItemHashtagClickListener(TrendingShelfViewHolder trendingshelfviewholder)
	{
		holder = trendingshelfviewholder;
	}

	@Override
	public void trendingItemClicked(View view, int clickedItemPosition)
	{
		Activity activity = (Activity) view.getContext();
		FragmentManager fragmentManager = activity.getFragmentManager();
		List<Sequence> sequences = holder.mShelf.getItems();
		// clickedItemPosition must be a valid index into the shelf items, or get throws.
		HashtagStreamFragment trendingHashtagFragment = HashtagStreamFragment.create(holder.mShelf.getHashtag(), holder.mShelf.getItems(), sequences.get(clickedItemPosition));
		// commitAllowingStateLoss lets the replacement go through even after the activity has
		// saved its state.
		fragmentManager.beginTransaction().replace(R.id.fragment_container, trendingHashtagFragment).addToBackStack(null).commitAllowingStateLoss();
	}
}
