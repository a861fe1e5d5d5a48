/*
 * Opens the profile of the shelf's user when its name or avatar in a trending shelf header is
 * tapped.
 */
package com.daltaro.adapters.viewholders;

import android.app.Activity;
import android.app.FragmentManager;
import android.view.View;

import com.daltaro.AppUtil;
import com.daltaro.model.festival.User;

class TrendingShelfViewHolder$UserProfileOnClickListener implements View.OnClickListener
{
	final TrendingShelfViewHolder holder;

	TrendingShelfViewHolder$UserProfileOnClickListener(TrendingShelfViewHolder trendingshelfviewholder)
	{
		holder = trendingshelfviewholder;
	}

	public void onClick(View view)
	{
		User user = holder.mShelf.getUser();
		// The view's context must be an Activity, or this cast throws.
		Activity activity = (Activity) view.getContext();
		FragmentManager fragmentManager = activity.getFragmentManager();
		AppUtil.showUserProfile(fragmentManager, user);
	}
}
