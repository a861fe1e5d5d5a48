/*
 * Feeds a RecyclerView with users found by a search, showing a single "no users" row when the list
 * is empty and no rows when it is null. The item count and the view type both come from the same
 * null/empty/non-empty check on mData. onCreateViewHolder turns each type into either an
 * empty-state holder or a user-row holder. onBindViewHolder fills only user rows, with the user at
 * that position and the referrer string.
 */
package com.daltaro.adapters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.creator.xmen.R;
import com.daltaro.UIFactory;
import com.daltaro.model.festival.User;

import java.util.List;

public class SearchUserAdapter extends AbstractRecyclerAdapter<User>
{
	/**
	 * Shared by every row holder of this adapter, which reads these two drawables to show each
	 * user's follow state.
	 */
	Drawable sFollowIcon = UIFactory.getFollowIcon();
	Drawable sFollowingIcon = UIFactory.getFollowingIcon();

	private Activity mCtx;
	private String mFollowTrackingReferrer;

	private static final int ITEM_TYPE_EMPTY = 0;
	private static final int ITEM_TYPE_ITEM = 1;

	public SearchUserAdapter(final List<User> data, final Activity ctx, final String followTrackingReferrer)
	{
		super(data);

		mCtx = ctx;
		mFollowTrackingReferrer = followTrackingReferrer;
	}

	@Override
	public int getItemCount()
	{
		// For example, a null list gives 0 rows, an empty list gives 1 row for the placeholder,
		// and three users give the base class's count.
		int count = 0;

		if (mData == null)
		{
			count = 0;
		}
		else if (mData.size() == 0)
		{
			count = 1;
		}
		else
		{
			count = super.getItemCount();
		}

		return count;
	}

	@Override
	public int getItemViewType(int pos)
	{
		// Must agree with getItemCount: with an empty list the single row gets the empty type, and
		// the -1 for null is never requested because the count is then 0.
		int type = -1;

		if (mData == null)
		{
			type = -1;
		}
		else if (mData.size() == 0)
		{
			type = ITEM_TYPE_EMPTY;
		}
		else
		{
			type = ITEM_TYPE_ITEM;
		}

		return type;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
	{
		switch (viewType)
		{
			case ITEM_TYPE_EMPTY:
				ViewGroup v1 = (ViewGroup) LayoutInflater.from(parent.getContext())
					.inflate(R.layout.adapter_search_empty, parent, false);
				return new SearchUserEmptyViewHolder(this, v1);

			case ITEM_TYPE_ITEM:
				ViewGroup v2 = (ViewGroup) LayoutInflater.from(parent.getContext())
					.inflate(R.layout.adapter_search_user, parent, false);
				return new SearchUserViewHolder(this, v2, mCtx);
		}

		return null;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position)
	{
		// The empty-state holder sets its content in its constructor, so only user rows are bound;
		// the position indexes mData directly because there is no header.
		if (viewHolder instanceof SearchUserViewHolder)
		{
			((SearchUserViewHolder) viewHolder).populate(mData.get(position), mFollowTrackingReferrer);
		}
	}
}
