/*
 * List adapter that draws each User as a UserCardView, reusing the recycled view when one is
 * given. addFollow and removeFollow change the user's following flag in place and refresh the list
 * so the cards redraw.
 */
package com.daltaro.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.daltaro.model.festival.User;
import com.daltaro.view.UserCardView;
import com.sileria.android.Tools;
import com.sileria.android.adapter.AbstractListAdapter;

import java.util.List;

public class UserAdapter extends AbstractListAdapter<User>
{
	/**
	 * Built in a field initializer, which runs after the superclass constructor has set ctx.
	 */
	protected final Tools tools = new Tools(ctx);
	/**
	 * Stays null when the adapter is built with the two-argument constructor.
	 */
	protected String mFollowTrackingReferrer;

	public UserAdapter(final Context context, final List<User> users)
	{
		super(context, users);
	}

	public UserAdapter(final Context context, final List<User> users, final String trackingReferrer)
	{
		super(context, users);
		mFollowTrackingReferrer = trackingReferrer;
	}

	public void addFollow(User user)
	{
		user.setFollowing(true);
		notifyDataSetChanged();
	}

	public String getFollowTrackingReferrer()
	{
		return mFollowTrackingReferrer;
	}

	@Override
	public View getView(final int position, final View view, final ViewGroup parent)
	{
		return getUserView(view, get(position));
	}

	public View getUserView(final View view, final User user)
	{
		// The cast assumes any recycled view was created by this method.
		UserCardView v = (view == null) ? new UserCardView(ctx, this, tools) : (UserCardView) view;
		v.setUser(user);
		return v;
	}

	public void removeFollow(User user)
	{
		user.setFollowing(false);
		notifyDataSetChanged();
	}
}
