/*
 * Binds a trending topic shelf: a themed title over a horizontal list of the shelf's items. The
 * title style and the trending theme are read once from the explore screen in the constructor.
 * Each populate then sets the title text and installs a new preview adapter and layout manager.
 */
package com.daltaro.adapters.viewholders;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.UIFactory;
import com.daltaro.adapters.TrendingTopicPreviewAdapter;
import com.daltaro.model.Screen;
import com.daltaro.model.Shelf;
import com.daltaro.model.ShelfTheme;

public class TrendingTopicShelfViewHolder extends RecyclerView.ViewHolder
{
	private RecyclerView mRecyclerView;
	private TextView mTitleTextView;
	private ShelfTheme.TrendingShelf mTrendingShelf;

	public TrendingTopicShelfViewHolder(ViewGroup v, Screen.ExploreScreen exploreScreen)
	{
		super(v);

		mRecyclerView = (RecyclerView) v.findViewById(R.id.trendingtopic_shelf_holder_recyclerview);
		mTitleTextView = (TextView) v.findViewById(R.id.trendingtopic_shelf_holder_title);
		// Theme handed to each preview adapter, read from the explore screen's destination stream.
		mTrendingShelf = exploreScreen.getDestinationStream().getTrendingShelf();

		UIFactory.applyTitleTextStyle(mTitleTextView, exploreScreen.getTitleFont(), exploreScreen.getTitleColor());
	}

	public void populate(Shelf shelf)
	{
		Context context = mTitleTextView.getContext();
		mTitleTextView.setText(shelf.getTitle());

		// A fresh adapter is built on every bind, so nothing is carried over from the previous
		// shelf.
		TrendingTopicPreviewAdapter trendingTopicPreviewAdapter = new TrendingTopicPreviewAdapter(shelf.getItems(), mTrendingShelf);

		mRecyclerView.setAdapter(trendingTopicPreviewAdapter);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
	}
}
