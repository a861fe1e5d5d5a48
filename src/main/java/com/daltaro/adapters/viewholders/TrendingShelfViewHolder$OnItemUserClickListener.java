/*
 * Handles a tap on an item in a user trending shelf. It replaces the main fragment container with
 * that user's content stream, built from the shelf user, all of the shelf items and the tapped
 * item. The transaction is added to the back stack so that Back returns to the shelf.
 */
package com.daltaro.adapters.viewholders;

import android.app.Activity;
import android.app.FragmentManager;
import android.view.View;

import com.creator.xmen.R;
import com.daltaro.adapters.TrendingShelfListAdapter$TrendingAdapterViewClicked;
import com.daltaro.fragments.DynamicStreamFragment;
import com.daltaro.model.Sequence;
import com.daltaro.model.festival.User;

import java.util.List;

public class TrendingShelfViewHolder$OnItemUserClickListener implements TrendingShelfListAdapter$TrendingAdapterViewClicked
{
	final TrendingShelfViewHolder holder;

	public TrendingShelfViewHolder$OnItemUserClickListener(TrendingShelfViewHolder trendingshelfviewholder)
	{
		holder = trendingshelfviewholder;
	}

	@Override
	public void trendingItemClicked(View view, int clickedItemPosition)
	{

		User user = holder.mShelf.getUser();
		// The view's context must be an Activity, or this cast throws.
		Activity activity = (Activity) view.getContext();
		FragmentManager fragmentManager = activity.getFragmentManager();
		List<Sequence> sequences = holder.mShelf.getItems();
		// clickedItemPosition must index into the shelf items, or get throws.
		DynamicStreamFragment trendingUserFragment = DynamicStreamFragment.getTrendingUserContentFragment(user, holder.mShelf.getItems(), sequences.get(clickedItemPosition));
		fragmentManager.beginTransaction().replace(R.id.fragment_container, trendingUserFragment).addToBackStack(null).commitAllowingStateLoss();
	}
}
