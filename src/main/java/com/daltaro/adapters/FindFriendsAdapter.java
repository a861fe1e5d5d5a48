/*
 * Shows users in two sections on top of UserAdapter, those not yet followed then those followed,
 * each under a title row. setData splits users into two lists by follow state, addFollow,
 * removeFollow and followAll move users between them, and get maps a row position onto them. The
 * friend type picks the first title's label and the referrer sent with a bulk follow.
 */
package com.daltaro.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.UIFactory;
import com.daltaro.model.festival.User;
import com.daltaro.net.Requests;
import com.daltaro.view.UserCardView;
import com.sileria.android.Resource;

import java.util.ArrayList;
import java.util.List;

public class FindFriendsAdapter extends UserAdapter
{
	/**
	 * These lists hold the same users as the superclass data, split by follow state; get reads
	 * only them, so they are kept in step by setData and the follow methods.
	 */
	private List<User> mFollowing = new ArrayList<User>();
	private List<User> mNotFollowing = new ArrayList<User>();
	private final FriendType mFriendType;

	public FindFriendsAdapter(final Context ctx, final List<User> users, FriendType friendType)
	{
		super(ctx, users);
		mFriendType = friendType;
	}

	private View createTitle(final int position, final View convertView)
	{
		final TextView titleBar;

		// A recycled TextView is reused as the title; any other convertView gets a new title bar.
		if (convertView instanceof TextView)
		{
			titleBar = (TextView)convertView;
		}
		else
		{
			titleBar = createTitleBar(null);
		}

		// Row 0 heads the not-following section; the only other title row heads the following
		// section.
		if (position == 0)
		{
			titleBar.setText(Resource.getString(R.string.follow_your_x, Resource.getString(getLabelIdForContactType())));
		}
		else
		{
			titleBar.setText(Resource.getString(R.string.already_following));
		}
		return titleBar;
	}

	private TextView createTitleBar(final String name)
	{
		final TextView title = UIFactory.createTextView(name, UIFactory.titleBarFont, UIFactory.titleBarTextColor, this.tools);
		title.setPadding(UIFactory.paddingNormal, UIFactory.paddingSmall, UIFactory.paddingNormal, UIFactory.paddingSmall);
		title.setBackgroundColor(UIFactory.titleBarBackgroundColor);
		return title;
	}

	private int getLabelIdForContactType()
	{
		switch(mFriendType)
		{
			case CONTACTS:
				return R.string.contacts;
			case FACEBOOK:
				return R.string.facebook_friends;
			case TWITTER:
				return R.string.twitter_friends;
		}

		return R.string.contacts;
	}

	private String getFollowTrackingReferrerForFriendType()
	{
		switch(mFriendType)
		{
			case CONTACTS:
				return "find_friends.contacts";
			case FACEBOOK:
				return "find_friends.facebook";
			case TWITTER:
				return "find_friends.twitter";
			default:
				throw new IllegalArgumentException("FriendType must be one of CONTACTS, FACEOOK, TWITTER");
		}
	}

	@Override
	public void addFollow(final User user)
	{
		// The user moves to the following list before the superclass handles the follow.
		mNotFollowing.remove(user);
		mFollowing.add(user);
		super.addFollow(user);
	}

	public void followAll()
	{
		// Ids are collected before the list is cleared below.
		String[] ids = new String[mNotFollowing.size()];
		for (int i = 0; i < mNotFollowing.size(); i++)
		{
			ids[i] = mNotFollowing.get(i).getId();
		}

		for (final User user : mNotFollowing)
		{
			user.setFollowing(true);
		}
		mFollowing.addAll(mNotFollowing);
		mNotFollowing.clear();

		// Local state and the view change before the follow request is sent, without waiting for
		// its result.
		notifyDataSetChanged();
		Requests.followUsers(getFollowTrackingReferrerForFriendType(), ids);
		UIFactory.showToast(this.ctx, Resource.getString(R.string.all_followers));
	}

	@Override
	public User get(final int position)
	{
		// With n not-followed users: row 0 is a title, 1 to n are not-followed users, n+1 is the
		// second title, n+2 onward are followed users. Example: n=3 puts the second title at 4 and
		// maps row 5 to mFollowing index 0.
		if (position == 0 || position == mNotFollowing.size()+1)
		{
			return null;
		}

		if (position <= mNotFollowing.size())
		{
			return mNotFollowing.get(position-1);
		}
		else
		{
			return mFollowing.get(position - mNotFollowing.size() - 2);
		}
	}

	@Override
	public int getCount()
	{
		// Two title rows are added to a list with users; an empty list lets the list's empty view
		// (the contacts search prompt) show.
		return super.getCount() == 0 ? 0 : super.getCount() + 2;
	}

	@Override
	public User getItem(final int position)
	{
		return get(position);
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent)
	{
		View view;

		final User user = get(position);
		if (user == null) //title bar
		{
			view = createTitle(position, convertView);
		}
		else
		{
			final UserCardView userCardView;
			if (convertView instanceof UserCardView)
			{
				userCardView = (UserCardView) convertView;
			}
			else
			{
				userCardView = new UserCardView(this.ctx, this, this.tools);
			}
			userCardView.setUser(user);
			view = userCardView;
		}
		return view;
	}

	@Override
	public void removeFollow(final User user)
	{
		// Reverse of addFollow: the user moves back to the not-following list.
		mFollowing.remove(user);
		mNotFollowing.add(user);
		super.removeFollow(user);
	}

	@Override
	public void setData(final List<User> users)
	{
		// The follow lists are cleared, then rebuilt from the new users.
		mFollowing.clear();
		mNotFollowing.clear();
		for (final User user : users)
		{
			if (user.isFollowing())
			{
				mFollowing.add(user);
			}
			else
			{
				mNotFollowing.add(user);
			}
		}
		// The split happens first, so both lists are filled before the superclass takes the new
		// users.
		super.setData(users);
	}

	public enum FriendType
	{
		CONTACTS,
		FACEBOOK,
		TWITTER
	}
}
