/*
 * Holds the single placeholder row shown when a user search returns no results. Its icon, title
 * and description are fixed, so they are set once in the constructor and never change on
 * rebinding.
 */
package com.daltaro.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.model.ComponentFacade;

class SearchUserEmptyViewHolder extends RecyclerView.ViewHolder
{
	final SearchUserAdapter adapter;

	private ViewGroup mView;
	private ImageView mAvatar;
	private TextView mTitle;
	private TextView mDesc;

	public SearchUserEmptyViewHolder(final SearchUserAdapter adapter, final ViewGroup v)
	{
		super(v);
		this.adapter = adapter;
		mView = v;

		mAvatar = (ImageView) mView.findViewById(R.id.adapter_search_empty_image);
		mTitle = (TextView) mView.findViewById(R.id.adapter_search_empty_title);
		mDesc = (TextView) mView.findViewById(R.id.adapter_search_empty_desc);

		mAvatar.setImageResource(ComponentFacade.getUserIconId());
		mTitle.setText(R.string.msg_no_users);
		mDesc.setText(R.string.msg_no_users_details);
	}
}
