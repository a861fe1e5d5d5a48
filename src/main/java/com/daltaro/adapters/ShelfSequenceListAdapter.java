/*
 * Builds a stream screen from a mixed list of shelves and plain sequences, choosing a row layout
 * for each item. The layouts are marquee carousels, trending hashtag or user shelves, featured
 * collections, sequence cards, an empty placeholder for unrecognised items, and a loading footer
 * during infinite scroll. getItemViewType maps each item's type and subtype strings to a view
 * type, and onCreateViewHolder builds the matching holder. onBindViewHolder then picks the fill by
 * the holder's class and reads the item at the same position. The stream screen supplies the
 * trending and list shelves to the shelf holders, and the swipe refresh layout is handed to each
 * marquee carousel.
 */
package com.daltaro.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.adapters.viewholders.EmptyViewHolder;
import com.daltaro.adapters.viewholders.FeaturedCollectionViewHolder;
import com.daltaro.adapters.viewholders.LoadingViewHolder;
import com.daltaro.adapters.viewholders.MarqueeShelfViewHolder;
import com.daltaro.adapters.viewholders.StreamSequenceViewHolder;
import com.daltaro.adapters.viewholders.TrendingShelfViewHolder;
import com.daltaro.model.AbstractSequence;
import com.daltaro.model.ComponentFactory;
import com.daltaro.model.Model;
import com.daltaro.model.PerfAnalytics$Event;
import com.daltaro.model.PerfAnalytics;
import com.daltaro.model.Screen;
import com.daltaro.model.Sequence;
import com.daltaro.model.Shelf;
import com.daltaro.model.StreamScreen;
import com.daltaro.utils.PreviewAssets;
import com.daltaro.view.CarouselContainer;

import java.util.List;

public class ShelfSequenceListAdapter extends AbstractRecyclerAdapter<AbstractSequence>
{
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private Activity mCtx;
	private StreamScreen mStreamScreen;

	private boolean mIsLoading;

	/**
	 * The screen must be a StreamScreen, because it is cast here and its shelves are read whenever
	 * shelf rows are created.
	 */
	public ShelfSequenceListAdapter(final Activity ctx, final SwipeRefreshLayout swipeRefreshLayout,
		final Screen streamScreen)
	{
		mCtx = ctx;
		mSwipeRefreshLayout = swipeRefreshLayout;
		mStreamScreen = (StreamScreen) streamScreen;
	}

	/**
	 * Items already in the current list are skipped; new ones are appended, each with an insert
	 * notice.
	 */
	public void checkForNewItems(final List<AbstractSequence> data)
	{
		// New items are appended to the list returned by getData, and each gets an insert notice
		// at its new last position.
		List<AbstractSequence> previousData = getData();

		// Only the items past the end of the current data are looked at
		if (data.size() - previousData.size() > 0)
		{
			// For example, with 10 current items and 14 incoming, only incoming indexes 10 to 13
			// are examined, and each one not already present by equals is appended; if the
			// incoming list is not longer, nothing happens.
			for (int i = previousData.size(); i < data.size(); i++)
			{
				AbstractSequence curItem = data.get(i);

				int pos = previousData.indexOf(curItem);

				if (pos == -1)
				{
					previousData.add(curItem);
					notifyItemInserted(previousData.size() - 1);
				}
			}
		}
	}

	@Override
	public int getItemCount()
	{
		int count = 0;

		List<AbstractSequence> data = getData();

		if (data != null)
		{
			count = data.size();

			// +1 for infinite scroll loading bar
			if (mIsLoading)
			{
				count += 1;
			}
		}

		return count;
	}

	@Override
	public int getItemViewType(final int pos)
	{
		// Stays UNKNOWN, an empty placeholder, for a shelf with an unknown subtype or an item of
		// another type.
		int type = Sequence.UNKNOWN;

		List<AbstractSequence> data = getData();

		// For example, with 8 items and loading on, the count is 9 and position 8 is the footer;
		// otherwise the position indexes the data directly, since there is no header.
		if (data.size() != 0 && mIsLoading && pos == data.size())
		{
			type = Sequence.ITEM_TYPE_FOOTER;
		}
		else
		{
			AbstractSequence s = data.get(pos);

			if (s.getType().equals("shelf"))
			{
				// Shelf subtypes not listed here keep UNKNOWN.
				switch (s.getSubtype())
				{
					case "marquee":
						type = Sequence.SHELF_MARQUEE;
						break;

					case "hashtag":
						type = Sequence.SHELF_TRENDING_HASHTAG;
						break;

					case "user":
						type = Sequence.SHELF_TRENDING_USER;
						break;

					case "playlist":
						type = Sequence.SHELF_FEATURED_COLLECTION;
						break;
				}
			}
			else if (s.getType().equals("sequence"))
			{
				// A plain sequence takes its category type, which onCreateViewHolder handles in
				// its default branch unless the value matches one of the shelf constants.
				type = ((Sequence) data.get(pos)).getCategoryType();
			}
		}

		return type;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder vh, final int pos)
	{
		List<AbstractSequence> data = getData();

		// The first binding of position 0 ends the load, refresh and app-start timings, using the
		// stream id of the first item.
		if (pos == 0 && data != null && data.size() > 0)
		{
			AbstractSequence temp = data.get(0);
			String streamId = temp.getStreamId();
			PerfAnalytics.endTrackingFor(PerfAnalytics$Event.STREAM_LOAD, streamId);
			PerfAnalytics.endTrackingFor(PerfAnalytics$Event.STREAM_REFRESH, streamId);
			PerfAnalytics.endTrackingFor(PerfAnalytics$Event.APP_START);
		}

		if (vh instanceof MarqueeShelfViewHolder)
		{
			MarqueeShelfViewHolder mVh = ((MarqueeShelfViewHolder) vh);

			mVh.populate((Shelf)data.get(pos));
		}
		else if (vh instanceof TrendingShelfViewHolder)
		{
			TrendingShelfViewHolder mVh = ((TrendingShelfViewHolder) vh);

            Shelf mShelf = (Shelf)data.get(pos);

			mVh.populate(mShelf);

            // One holder class serves both user and hashtag shelves, so the header is filled by
            // subtype to match the header layout inflated for that view type.
            if (mShelf.getSubtype().equals("user")) {
                mVh.populateHeaderUser(mShelf);
            } else if (mShelf.getSubtype().equals("hashtag")){
                mVh.populateHeadHashtag(mShelf);
            }
		}
		else if (vh instanceof FeaturedCollectionViewHolder)
		{
			FeaturedCollectionViewHolder mVh = ((FeaturedCollectionViewHolder) vh);

			mVh.populate((Shelf)data.get(pos));
		}
		else if (vh instanceof LoadingViewHolder)
		{
			// Do nothing
		}
		else if (vh instanceof EmptyViewHolder)
		{
			// Do nothing
		}
		else
		{
			// Any remaining holder is treated as a sequence card, so this cast relies on
			// default-type rows always coming from Sequence items.
			StreamSequenceViewHolder sh = (StreamSequenceViewHolder) vh;
			Sequence s = (Sequence) data.get(pos);

			sh.populate(s);
			AppUtil.openCustomTab((Context) mCtx, s);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
	{
		RecyclerView.ViewHolder vh = null;
		ViewGroup v = null;

		switch (viewType)
		{
			case Sequence.UNKNOWN:
				// A bare View with no content, used for items whose type or subtype was not
				// recognised.
				vh = new EmptyViewHolder(new View(mCtx));
				break;

			case Sequence.ITEM_TYPE_FOOTER:
				v = (ViewGroup) LayoutInflater.from(parent.getContext())
					.inflate(R.layout.footer_loading_holder, parent, false);
				vh = new LoadingViewHolder(v);
				break;

			case Sequence.SHELF_MARQUEE:
				// The carousel is built in code, given the swipe refresh layout, and added to the
				// inflated holder at the full display width.
				CarouselContainer cc = ComponentFactory
					.newMarquee(parent.getContext());
				cc.setSwipeRefreshLayout(mSwipeRefreshLayout);

				v = (ViewGroup) LayoutInflater.from(parent.getContext())
					.inflate(R.layout.explore_shelf_holder, parent, false);

				FrameLayout shelfHolder = ((FrameLayout) v.findViewById(R.id.explore_shelf_holder));

				shelfHolder.addView(cc, AppUtil.getDisplaySize(mCtx).x, ViewGroup.LayoutParams.WRAP_CONTENT);
				vh = new MarqueeShelfViewHolder(v, cc, mStreamScreen);
				break;

			// Hashtag and user shelves share the same holder layout and class and differ only in
			// the header layout; both receive the screen's trending shelf.
			case Sequence.SHELF_TRENDING_HASHTAG:
				ViewGroup mHashtagHolder = (ViewGroup) LayoutInflater
					.from(parent.getContext()).inflate(R.layout.adapter_trending_view_holder,
						parent, false);
				RelativeLayout mHashtagHeader = (RelativeLayout) LayoutInflater
					.from(parent.getContext()).inflate(R.layout.trending_hashtag_header_shelf, parent,
						false);
				vh = new TrendingShelfViewHolder(mHashtagHolder,
					mHashtagHeader, mStreamScreen.getTrendingShelf());
				break;

			case Sequence.SHELF_TRENDING_USER:
				ViewGroup mUserHolder = (ViewGroup) LayoutInflater
					.from(parent.getContext()).inflate(R.layout.adapter_trending_view_holder,
						parent, false);
				RelativeLayout mUserHeader = (RelativeLayout) LayoutInflater
					.from(parent.getContext()).inflate(R.layout.trending_user_header_shelf, parent,
						false);
				vh = new TrendingShelfViewHolder(mUserHolder, mUserHeader,
					mStreamScreen.getTrendingShelf());
				break;

			case Sequence.SHELF_FEATURED_COLLECTION:
				ViewGroup mView = (ViewGroup) LayoutInflater.from(parent.getContext())
					.inflate(R.layout.featured_collection_holder, parent, false);
				// Each of the seven preview slots in the collection layout is set up here once,
				// when the holder is created, not on every bind.
				PreviewAssets.setupPreview((ViewGroup) mView.findViewById(R.id.featured_collection_seq_0));
				PreviewAssets.setupPreview((ViewGroup) mView.findViewById(R.id.featured_collection_seq_1));
				PreviewAssets.setupPreview((ViewGroup) mView.findViewById(R.id.featured_collection_seq_2));
				PreviewAssets.setupPreview((ViewGroup) mView.findViewById(R.id.featured_collection_seq_3));
				PreviewAssets.setupPreview((ViewGroup) mView.findViewById(R.id.featured_collection_seq_4));
				PreviewAssets.setupPreview((ViewGroup) mView.findViewById(R.id.featured_collection_seq_5));
				PreviewAssets.setupPreview((ViewGroup) mView.findViewById(R.id.featured_collection_seq_6));
				vh = new FeaturedCollectionViewHolder(
						mCtx,
						mView,
						viewType,
						mStreamScreen.getListShelf());
				break;

			default:
				View sequenceView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.stream_sequence_view, parent, false);

				// Rows for anonymous accounts have their call-to-action area hidden.
				if (Model.getInstance().isAnonAccount())
				{
					sequenceView.findViewById(R.id.cta_root).setVisibility(View.GONE);
				}

				vh = new StreamSequenceViewHolder(sequenceView);
				break;
		}

		return vh;
	}

	public AbstractSequence removeItem(final String seqID)
	{
		AbstractSequence remove = null;
		int len = mData.size();

		for (int i = 0; i < len; i++)
		{
			AbstractSequence s = mData.get(i);
			// Items with a null id never match. The first match is removed through the inherited
			// removeItem(int), which applies no header offset here.
			if (s.getId() != null && s.getId().equals(seqID))
			{
				remove = removeItem(i);
				break;
			}
		}
		return remove;
	}

	public void setLoading(final boolean isLoading, final int pos)
	{
		List<AbstractSequence> data = getData();

		// Uses the same threshold as SequenceListAdapter, so with 3 or fewer items the footer
		// never appears and the flag stays unchanged.
		if (mIsLoading != isLoading && data.size() > SequenceListAdapter.MIN_ITEMS_FOR_SPINNER)
		{
			if (isLoading)
			{
				notifyItemInserted(pos);
			}
			else
			{
				notifyItemRemoved(pos - 1);
			}

			mIsLoading = isLoading;
		}
	}

}
