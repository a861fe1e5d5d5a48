/*
 * Feeds a staggered two-column RecyclerView with a mixed list of headers, shelves and sequences,
 * plus an optional loading footer after the data. getItemViewType maps each item's type and
 * subtype strings to a view type, onCreateViewHolder builds the matching holder, and
 * onBindViewHolder makes every header and shelf row span both columns before populating it.
 * Sequence cells share one click listener that opens a feed fragment, and a set of ids limits each
 * sequence's cell-view ping to its first bind. The mIsLoading flag is read by getItemCount and
 * getItemViewType and changed only by setLoading, so the footer always sits at index data size.
 */
package com.daltaro.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.UIFactory;
import com.daltaro.adapters.viewholders.EmptyViewHolder;
import com.daltaro.adapters.viewholders.ExploreStreamViewHolder$OnExploreItemViewClickedListener;
import com.daltaro.adapters.viewholders.ExploreStreamViewHolder;
import com.daltaro.adapters.viewholders.FeaturedCollectionViewHolder;
import com.daltaro.adapters.viewholders.LoadingViewHolder;
import com.daltaro.adapters.viewholders.MarqueeShelfViewHolder;
import com.daltaro.adapters.viewholders.TrendingShelfViewHolder;
import com.daltaro.adapters.viewholders.TrendingTopicShelfViewHolder;
import com.daltaro.fragments.DynamicStreamFragment;
import com.daltaro.model.AbstractSequence;
import com.daltaro.model.PerfAnalytics$Event;
import com.daltaro.model.PerfAnalytics;
import com.daltaro.model.Screen;
import com.daltaro.model.Sequence;
import com.daltaro.model.Shelf;
import com.daltaro.model.Stream;
import com.daltaro.model.Tracking;
import com.daltaro.net.Requests;
import com.daltaro.utils.PreviewAssets;
import com.daltaro.view.MarqueeExploreView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Adapter for the explore screen that shows headers, shelves
 * and sequences.
 */
public class ExploreStreamAdapter extends AbstractRecyclerAdapter<AbstractSequence>
{
	/**
	 * Private view types for shelves, the footer and a fallback; ITEM_TYPE_IMAGE_ITEM is returned
	 * when an item's type or shelf subtype matches no case, and onCreateViewHolder sends it to its
	 * default branch, an empty holder.
	 */
	private static final int ITEM_TYPE_IMAGE_ITEM                 = 10;
	private static final int ITEM_TYPE_LOADING_ITEM               = 11;
	private static final int ITEM_TYPE_MARQUEE_ITEM               = 13;
	private static final int ITEM_TYPE_HASHTAG_SHELF_ITEM         = 14;
	private static final int ITEM_TYPE_USER_SHELF_ITEM            = 15;
	private static final int ITEM_TYPE_TRENDING_TOPIC_SHELF_ITEM  = 16;
	private static final int ITEM_TYPE_FEATURED_COLLECTION_ITEM   = 17;

	/**
	 * Public view types for header and sequence rows; the three sequence types mark which cell
	 * starts a pair of columns, and all three share one layout and holder class, which receives
	 * the type.
	 */
	public static final int ITEM_TYPE_RECENT_HEADER               = 101;
	public static final int ITEM_TYPE_RECENT_ITEM_FIRST_LEFT      = 102;
	public static final int ITEM_TYPE_RECENT_ITEM_FIRST_RIGHT     = 103;
	public static final int ITEM_TYPE_RECENT_ITEM                 = 104;

	public static final int NUM_COLUMNS = 2;

	/**
	 * True while the footer row is shown, adding one row at index data size; change it only
	 * through setLoading so the RecyclerView is notified of the extra row.
	 */
	private boolean mIsLoading;
	private Activity mCtx;

	/** Screen data to populate this adapter. */
	private Screen.ExploreScreen mExploreScreen;
	/** Stream data to populate this adapter. */
	Stream mStream;
	private ExploreItemClickListener mExploreItemClickListener;
	/**
	 * Ids of sequences whose cell-view ping has been sent, so rebinding a recycled cell does not
	 * send it again; it lives as long as the adapter.
	 */
	private Set<String> mCellViewTracks;

	/**
	 * Constructor.
	 * @param ctx Activity holder for this view.
	 * @param items List of display items.
	 * @param screenData Collection of properties for the screen.
	 * @param stream Stream object.
	 */
	public ExploreStreamAdapter(final Activity ctx, final List<AbstractSequence> items, final Screen screenData, final Stream stream)
	{
		super(items);
		this.mExploreItemClickListener = new ExploreItemClickListener();
		this.mCellViewTracks = new HashSet<>();

		this.mCtx = ctx;
		// The cast needs screenData to be an ExploreScreen; any other Screen throws
		// ClassCastException here.
		this.mExploreScreen = (Screen.ExploreScreen)screenData;
		this.mStream = stream;
	}

	@Override
	public void addItemsToEnd(final List<AbstractSequence> items)
	{
		// Items already present by equals are skipped, so overlapping pages add no duplicates; no
		// change notification is sent here.
		for (int i = 0; i < items.size(); i++)
		{
			final AbstractSequence item = items.get(i);
			if (!this.mData.contains(item))
			{
				this.mData.add(item);
			}
		}
	}

	@Override
	public int getItemCount()
	{
		final List<AbstractSequence> data = getData();
		// Null data gives zero rows even while loading. Example: 5 items while loading gives 6
		// rows, the last being the footer at index 5.
		return null != data ? data.size() + (this.mIsLoading ? 1 : 0) : 0;
	}

	@Override
	@ExploreAdapterItemTypes
	public int getItemViewType(final int position)
	{
		// Fallback for unknown types and unknown shelf subtypes.
		int type = ITEM_TYPE_IMAGE_ITEM;
		final List<AbstractSequence> items = getData();

		// With the footer shown, the index one past the data is the footer, so items.get is never
		// called with it.
		if (this.mIsLoading && position == items.size())
		{
			type = ITEM_TYPE_LOADING_ITEM;
		}
		else
		{
			final AbstractSequence item = items.get(position);
			if (item.getType().equals("header"))
			{
				type = ITEM_TYPE_RECENT_HEADER;
			}
			else if (item.getType().equals("shelf"))
			{
				switch (item.getSubtype())
				{
					case "marquee":
						type = ITEM_TYPE_MARQUEE_ITEM;
						break;

					case "trendingTopic":
						type = ITEM_TYPE_TRENDING_TOPIC_SHELF_ITEM;
						break;

					case "hashtag":
						type = ITEM_TYPE_HASHTAG_SHELF_ITEM;
						break;

					case "user":
						type = ITEM_TYPE_USER_SHELF_ITEM;
						break;

					case "playlist":
						type = ITEM_TYPE_FEATURED_COLLECTION_ITEM;
						break;

					default:
						break;
				}
			}
			else if (item.getType().equals("sequence"))
			{
				type = ITEM_TYPE_RECENT_ITEM;

				// A sequence at position 0 starts a pair in the left column.
				if (0 == position)
				{
					type = ITEM_TYPE_RECENT_ITEM_FIRST_LEFT;
				}
				else if (0 < position)
				{
					// The previous row's type comes from a recursive call that walks back through
					// a run of sequences until a non-sequence or position 0, so a run of n
					// sequences costs n calls. Example: header, seq, seq, seq gives FIRST_LEFT at
					// 1, FIRST_RIGHT at 2 and RECENT_ITEM at 3, because position 3 sees a
					// FIRST_RIGHT sequence before it.
					final int prevItemType = getItemViewType(position - 1);
					final AbstractSequence prevItem = items.get(position - 1);

					if (ITEM_TYPE_RECENT_ITEM_FIRST_LEFT == prevItemType)
					{
						type = ITEM_TYPE_RECENT_ITEM_FIRST_RIGHT;
					}
					else if (!prevItem.getType().equals("sequence"))
					{
						// Any non-sequence before this sequence starts a new pair in the left
						// column.
						type = ITEM_TYPE_RECENT_ITEM_FIRST_LEFT;
					}
				}
			}
		}

		return type;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
	{
		final List<AbstractSequence> items = getData();

		// Each bind of row 0 with data present ends both the load and refresh timings for the
		// first item's stream id, not only the first bind.
		if (0 == position && null != items && 0 < items.size())
		{
			final AbstractSequence firstItem = items.get(position);
			final String stream_id = firstItem.getStreamId();
			PerfAnalytics.endTrackingFor(PerfAnalytics$Event.STREAM_LOAD, stream_id);
			PerfAnalytics.endTrackingFor(PerfAnalytics$Event.STREAM_REFRESH, stream_id);
		}

		if (holder instanceof RecentHeaderViewHolder)
		{
			final StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams)(
				(RecentHeaderViewHolder)holder
			).itemView.getLayoutParams();

			// The cast needs the RecyclerView to use a StaggeredGridLayoutManager; full span
			// stretches the header across both columns.
			p.setFullSpan(true);
		}
		else if (holder instanceof MarqueeShelfViewHolder)
		{
			final MarqueeShelfViewHolder marqueeview = (MarqueeShelfViewHolder)holder;

			final StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams)marqueeview.itemView.getLayoutParams();

			p.setFullSpan(true);

			final AbstractSequence marqueeItem = items.get(position);
			// The Shelf cast holds because getItemViewType assigns the marquee type only to items
			// of type shelf.
			marqueeview.populate((Shelf)marqueeItem);
		}
		else if (holder instanceof FeaturedCollectionViewHolder)
		{
			final StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams)holder.itemView.getLayoutParams();

			p.setFullSpan(true);

			final FeaturedCollectionViewHolder collectionView = (FeaturedCollectionViewHolder)holder;
			collectionView.populate((Shelf)items.get(position));
		}
		else if (holder instanceof TrendingShelfViewHolder)
		{
			final TrendingShelfViewHolder trendingShelfViewHolder = (TrendingShelfViewHolder)holder;

			final StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams)holder.itemView.getLayoutParams();

			p.setFullSpan(true);

			final Shelf shelf = (Shelf)items.get(position);

			// populate fills the body for both subtypes; only the header part differs, matching
			// the user or hashtag header layout chosen in onCreateViewHolder.
			trendingShelfViewHolder.populate(shelf);

			if (shelf.getSubtype().equals("user"))
			{
				trendingShelfViewHolder.populateHeaderUser(shelf);
			}
			else if (shelf.getSubtype().equals("hashtag"))
			{
				trendingShelfViewHolder.populateHeadHashtag(shelf);
			}
		}
		else if (holder instanceof ExploreStreamViewHolder)
		{
			final ExploreStreamViewHolder recentItem = (ExploreStreamViewHolder)holder;
			final Sequence recentItemSequence = (Sequence)items.get(position);

			recentItem.populate(recentItemSequence);
			recentItem.setExploreClickListener(this.mExploreItemClickListener);

			final Context context = this.mCtx;
			AppUtil.openCustomTab(context, recentItemSequence);

			// do cell_view tracking
			if (!this.mCellViewTracks.contains(recentItemSequence.getId()))
			{
				// The id is recorded before the tracking null check, so a sequence without
				// tracking is also marked and not checked again; items sharing an id share one
				// ping.
				this.mCellViewTracks.add(recentItemSequence.getId());
				final Tracking tracking = recentItemSequence.getTracking();
				final String streamId = recentItemSequence.getStreamId();
				if (null != tracking)
				{
					Requests.sendTrackingPingWithStreamId(tracking.getCellView(), streamId);
				}
			}
		}
		else if (holder instanceof TrendingTopicShelfViewHolder)
		{
			final TrendingTopicShelfViewHolder trendingTopicShelfViewHolder = (TrendingTopicShelfViewHolder)holder;

			final StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams)trendingTopicShelfViewHolder.itemView.getLayoutParams();

			p.setFullSpan(true);

			final Shelf shelf = (Shelf)items.get(position);

			trendingTopicShelfViewHolder.populate(shelf);
		}

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, @ExploreAdapterItemTypes final int viewType)
	{
		// Each branch builds its inflater from the parent's context, while custom views and
		// holders get the Activity.
		RecyclerView.ViewHolder recyclerViewHolder;
		final Activity context = this.mCtx;
		LayoutInflater inflater;
		ViewGroup holder;

		switch (viewType)
		{
			case ExploreStreamAdapter.ITEM_TYPE_LOADING_ITEM:
				inflater = LayoutInflater.from(parent.getContext());
				holder = (ViewGroup)inflater.inflate(R.layout.footer_loading_holder, parent, false);
				recyclerViewHolder = new LoadingViewHolder(holder);
				break;

			case ExploreStreamAdapter.ITEM_TYPE_MARQUEE_ITEM:

				final MarqueeExploreView marqueeview = new MarqueeExploreView(context);

				inflater = LayoutInflater.from(parent.getContext());
				holder = (ViewGroup)inflater.inflate(R.layout.explore_shelf_holder, parent, false);
				final FrameLayout container = (FrameLayout)holder.findViewById(R.id.explore_shelf_holder);

				final android.graphics.Point size = AppUtil.getDisplaySize(context);
				// The marquee is added at the full display width taken from the display size, not
				// the parent's measured width.
				container.addView(marqueeview, size.x, ViewGroup.LayoutParams.WRAP_CONTENT);
				recyclerViewHolder = new MarqueeShelfViewHolder(holder, marqueeview, this.mExploreScreen);
				break;

			case ExploreStreamAdapter.ITEM_TYPE_USER_SHELF_ITEM:

				inflater = LayoutInflater.from(parent.getContext());
				final ViewGroup bodyView = (ViewGroup)inflater.inflate(R.layout.adapter_trending_view_holder, parent, false);
				final RelativeLayout userShelfView = (RelativeLayout)LayoutInflater.from(parent.getContext())
					.inflate(R.layout.trending_user_header_shelf, parent, false);

				// User and hashtag shelves share the body layout and holder class and differ only
				// in the header layout; the destination stream must be non-null or this line
				// throws.
				recyclerViewHolder = new TrendingShelfViewHolder(bodyView, userShelfView, this.mExploreScreen.getDestinationStream().getTrendingShelf());
				break;

			case ExploreStreamAdapter.ITEM_TYPE_HASHTAG_SHELF_ITEM:

				inflater = LayoutInflater.from(parent.getContext());
				final ViewGroup viewHolder = (ViewGroup)inflater.inflate(R.layout.adapter_trending_view_holder, parent, false);
				final RelativeLayout hashtagShelfView = (RelativeLayout)LayoutInflater.from(parent.getContext())
					.inflate(R.layout.trending_hashtag_header_shelf, parent, false);

				recyclerViewHolder = new TrendingShelfViewHolder(viewHolder, hashtagShelfView, this.mExploreScreen.getDestinationStream().getTrendingShelf());
				break;

			case ExploreStreamAdapter.ITEM_TYPE_RECENT_HEADER:

				inflater = LayoutInflater.from(parent.getContext());
				final ViewGroup headerHolderView = (ViewGroup)inflater.inflate(R.layout.explore_recent_header, parent, false);
				recyclerViewHolder = new RecentHeaderViewHolder(headerHolderView, this.mExploreScreen);
				break;

			case ExploreStreamAdapter.ITEM_TYPE_RECENT_ITEM_FIRST_LEFT:
			case ExploreStreamAdapter.ITEM_TYPE_RECENT_ITEM_FIRST_RIGHT:
			case ExploreStreamAdapter.ITEM_TYPE_RECENT_ITEM:

				// All three sequence types share this layout; the view type passed to the holder
				// is the only thing that differs here.
				inflater = LayoutInflater.from(parent.getContext());
				final FrameLayout sequenceHolder = (FrameLayout)inflater.inflate(R.layout.explore_sequence_view, parent, false);

				// The preview view is created and added to the sequence frame before the holder is
				// built around that frame.
				final View previewHolder = PreviewAssets.createPreviewView(sequenceHolder, null);
				sequenceHolder.addView(previewHolder);

				recyclerViewHolder = new ExploreStreamViewHolder(context, sequenceHolder, viewType);
				break;

			case ExploreStreamAdapter.ITEM_TYPE_FEATURED_COLLECTION_ITEM:

				inflater = LayoutInflater.from(parent.getContext());
				final ViewGroup collectionItemHolder = (ViewGroup)inflater.inflate(R.layout.featured_collection_holder, parent, false);

				// Each of the seven preview slots, seq_0 to seq_6, is prepared before the holder
				// is constructed.
				PreviewAssets.preparePreviewHolder((ViewGroup)collectionItemHolder.findViewById(R.id.featured_collection_seq_0));
				PreviewAssets.preparePreviewHolder((ViewGroup)collectionItemHolder.findViewById(R.id.featured_collection_seq_1));
				PreviewAssets.preparePreviewHolder((ViewGroup)collectionItemHolder.findViewById(R.id.featured_collection_seq_2));
				PreviewAssets.preparePreviewHolder((ViewGroup)collectionItemHolder.findViewById(R.id.featured_collection_seq_3));
				PreviewAssets.preparePreviewHolder((ViewGroup)collectionItemHolder.findViewById(R.id.featured_collection_seq_4));
				PreviewAssets.preparePreviewHolder((ViewGroup)collectionItemHolder.findViewById(R.id.featured_collection_seq_5));
				PreviewAssets.preparePreviewHolder((ViewGroup)collectionItemHolder.findViewById(R.id.featured_collection_seq_6));

				recyclerViewHolder = new FeaturedCollectionViewHolder(context, collectionItemHolder, viewType, null);
				break;

			case ExploreStreamAdapter.ITEM_TYPE_TRENDING_TOPIC_SHELF_ITEM:

				inflater = LayoutInflater.from(parent.getContext());
				final ViewGroup trendingTopicHolder = (ViewGroup)inflater.inflate(R.layout.trending_topic_shelf_holder, parent, false);
				recyclerViewHolder = new TrendingTopicShelfViewHolder(trendingTopicHolder, this.mExploreScreen);
				break;

			default:
				// Unmatched types, ITEM_TYPE_IMAGE_ITEM included, get a blank view, so an unknown
				// shelf subtype shows as an empty cell.
				recyclerViewHolder = new EmptyViewHolder(new View(context));
				break;
		}

		return recyclerViewHolder;
	}

	@Override
	public void onViewAttachedToWindow(final RecyclerView.ViewHolder holder)
	{
		super.onViewAttachedToWindow(holder);

		// Sequence cells reset their height on every attach, including after recycling.
		if (holder instanceof ExploreStreamViewHolder)
		{
			((ExploreStreamViewHolder)holder).setHeight();
		}
	}

	/**
	 * Linear search for the first item whose non-null id equals id; items with null ids are
	 * skipped. The match is handed to the index-based removeItem, and null is returned when
	 * nothing matches.
	 */
	public AbstractSequence removeItem(final String id)
	{
		final int total = this.mData.size();
		AbstractSequence item = null;

		for (int i = 0; i < total; i++)
		{
			final AbstractSequence item1 = this.mData.get(i);

			if (null != item1.getId() && item1.getId().equals(id))
			{
				item = removeItem(i);
				break;
			}
		}

		return item;
	}

	/**
	 * Sends the cell click tracking pings of a sequence, if it has any.
	 * @param sequence Clicked item model, which holds the tracking URLs.
	 */
	static void sendClickTrackingPing(final Sequence sequence)
	{
		Tracking tracking = sequence.getTracking();

		if (tracking != null)
		{
			List<String> cellClick = tracking.getCellClick();
			if (cellClick != null)
			{
				Requests.sendTrackingPingWithStreamId(cellClick, sequence.getStreamId());
			}
		}
	}

	/**
	 * Add a footer with "loading" text, OR remove it.
	 * @param isLoading if true, shows loading footer
	 */
	public void setLoading(final boolean isLoading)
	{
		final List<AbstractSequence> data = getData();

		// Only a real change notifies, at the footer's index data.size(); with 8 items the footer
		// is at 8. Repeated calls with the same value do nothing, so notifications stay in step
		// with getItemCount.
		if (this.mIsLoading != isLoading)
		{
			if (isLoading)
			{
				notifyItemInserted(data.size());
			}
			else
			{
				notifyItemRemoved(data.size());
			}
			this.mIsLoading = isLoading;
		}
	}

	/**
	 * Opens the feed of the explore sequences when an item is clicked.
	 */
	public class ExploreItemClickListener implements ExploreStreamViewHolder$OnExploreItemViewClickedListener
	{
		@Override
		public void onExploreItemClicked(final View sender, final Sequence sequence, final int position)
		{
			// Only the sequences are handed to the feed, filtered from the full data.
			final List<Sequence> items = AppUtil.filterSequences(getData());

			final String title = sender.getContext().getResources().getString(R.string.explore_feed);
			// Adapter positions count headers and shelves, so getHeaderCount is subtracted to turn
			// the position into an index among the sequences. Example: a header at 0, a shelf at 1
			// and a sequence at 4 gives index 2.
			final DynamicStreamFragment dynamicFragment =
				DynamicStreamFragment.getRecentFeedFragment(mStream, items, sequence, title, position - getHeaderCount());

			((Activity)sender.getContext())
				.getFragmentManager()
				.beginTransaction()
				.replace(R.id.fragment_container, dynamicFragment)
				.addToBackStack(null)
				.commit();

			// The click ping is sent after the transaction is committed.
			sendClickTrackingPing(sequence);
		}
	}

	/**
	 * Handles the recent sequence header view for explore screen.
	 */
	public static class RecentHeaderViewHolder extends RecyclerView.ViewHolder
	{
		/** View holder reference. */
		private ViewGroup mHolder;
		/** Screen data to populate this view holder. */
		private Screen.ExploreScreen mScreenData;

		/**
		 * Initialize component.
		 *
		 * @param holder The view group.
		 * @param screenData Data and display strings for the screen.
		 */
		public RecentHeaderViewHolder(final ViewGroup holder, final Screen.ExploreScreen screenData)
		{
			super(holder);
			this.mHolder = holder;
			this.mScreenData = screenData;

			// Title text and style are set once here, so a recycled header keeps them;
			// onBindViewHolder only sets its span.
			final TextView title = (TextView)this.mHolder.findViewById(R.id.explore_recent_stream_header_title);

			title.setText(this.mScreenData.getTitleText());
			UIFactory.setTextStyle(title, this.mScreenData.getTitleFont(), this.mScreenData.getTitleColor());
		}
	}

	/**
	 * Lookup values of types of items that can
	 * be displayed by {@link ExploreStreamAdapter}.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface ExploreAdapterItemTypes {}

	/**
	 * Returns the number of items in the stream that are not sequences.
	 * @return amount of non-sequence items
	 */
	final int getHeaderCount()
	{
		// Counts by class rather than by the type string used in getItemViewType, over the whole
		// list regardless of position, on every click.
		int hCount = 0;

		final List<AbstractSequence> data = getData();

		for (int i = 0; i < data.size(); i++)
		{
			final AbstractSequence item = data.get(i);

			if (!(item instanceof Sequence))
			{
				hCount++;
			}
		}

		return hCount;
	}

}
