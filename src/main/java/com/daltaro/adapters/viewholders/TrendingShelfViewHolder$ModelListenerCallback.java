/*
 * Keeps a trending shelf header's follow icon matched to follow and unfollow events from the
 * model. For hashtag events it compares the changed id with the shelf name, with or without a
 * leading '#'. For user events it compares the id with the shelf user's id. On a match it writes
 * the new state into the holder, into the model object and into the icon.
 */
package com.daltaro.adapters.viewholders;

import com.daltaro.AppUtil;
import com.daltaro.model.Model;
import com.daltaro.model.festival.User;

/**
 * This class links the model events to the respective viewholder
 */
class TrendingShelfViewHolder$ModelListenerCallback implements Model.ModelListener
{
	final TrendingShelfViewHolder holder;

	TrendingShelfViewHolder$ModelListenerCallback(TrendingShelfViewHolder trendingshelfviewholder)
	{
		holder = trendingshelfviewholder;
	}

	@Override
	public void onModelChanged(Model model, Model.Event event, Object whatChangedId)
	{
		// Always true, so each ternary below reduces to whether the event is the FOLLOWED one.
		boolean followed = true;
		if (event == Model.Event.HASHTAG_FOLLOWED || event == Model.Event.HASHTAG_UNFOLLOWED)
		{

			String hashtagName = holder.mShelf.getName();
			// Example: a shelf named "#music" matches the id "music" through the second test,
			// which is the form hashtagFollowToggled sends. The id must be a String for the cast.
			if (hashtagName.equals(whatChangedId) || hashtagName.equals("#" + (String) whatChangedId))
			{
				holder.mIsFollowing = event == Model.Event.HASHTAG_FOLLOWED ? followed : false;
				holder.mShelf.getHashtag().setIsFollowing(holder.mIsFollowing);
				holder.updateIcon();
			}

		}
		else if (event == Model.Event.USER_FOLLOWED || event == Model.Event.USER_UNFOLLOWED)
		{
			User user = holder.mShelf.getUser();
			// Events are skipped when the shelf has no user or the user has an empty id.
			if (user != null && !AppUtil.isEmpty(user.getId()) && user.getId().equals(whatChangedId))
			{
				holder.mIsFollowing = event == Model.Event.USER_FOLLOWED  ? followed : false;
				user.setFollowing(holder.mIsFollowing);
				holder.updateIcon();
			}
		}
	}

	@Override
	public void onModelFailure(Model model, Model.Event event, Throwable throwable)
	{

	}
}
