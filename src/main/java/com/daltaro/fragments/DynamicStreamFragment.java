/*
 * Shows a paged list of sequences in a RecyclerView under a toolbar. Each static factory sets
 * mBuilder, and some also set the payload and scroll target. activityCreated attaches
 * DynamicStreamCallback and builds mCommand once. refresh runs the first page and sets
 * mRefreshing, so that answer replaces the rows. The scroll listener calls loadNextPage near the
 * end of the list, and it pages only when no refresh is running and hasNext() allows it. Every
 * answer passes through toSequences into onPageLoaded; success and failure both end in
 * onLoadingDone, which clears the spinner, the adapter's loading state and the listener's loading
 * flag.
 */
package com.daltaro.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.UIFactory;
import com.daltaro.adapters.SequenceListAdapter;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks.AppException;
import com.daltaro.callbacks2.WeakCallerObserver;
import com.daltaro.model.Feed;
import com.daltaro.model.Sequence;
import com.daltaro.model.SequencesForHashtag;
import com.daltaro.model.Stream;
import com.daltaro.model.StreamWithMarquee;
import com.daltaro.model.festival.User;
import com.daltaro.net.commands.ApiCommand;
import com.daltaro.net.commands.ApiCommandBuilder;
import com.daltaro.net.commands.FeaturedCollectionCommand$Builder;
import com.daltaro.net.commands.FetchTrendingUserCommand$Builder;
import com.daltaro.net.commands.GetLikedPostsCommand$Builder;
import com.daltaro.net.commands.RecentStreamCommand$Builder;
import com.daltaro.net.commands.StreamByIdCommand$Builder;
import com.daltaro.utils.EndlessScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A stream of sequences under a toolbar with the stream's name: a stream by id, the user's liked
 * posts, the rest of a feed, a trending user's posts or a featured collection. The command made
 * by mBuilder loads the pages; sequences already at hand (mPayload) are shown first and the list
 * opens at mScrollToSequence.
 */
public class DynamicStreamFragment extends AbstractStreamFragment
{
	protected String mStreamName;
	protected String mStreamId;
	/**
	 * Null only for a fragment made through the public constructor; activityCreated turns that
	 * into an error.
	 */
	protected ApiCommandBuilder<? extends ApiCommand> mBuilder;
	/**
	 * Copied into a fresh list in createView; when it is non-empty, activityCreated skips the
	 * first load.
	 */
	protected List<Sequence> mPayload;
	/**
	 * Found in the payload with indexOf, so it matches by equals.
	 */
	protected Sequence mScrollToSequence;
	protected Toolbar mToolbar;

	/**
	 * Built once and kept when the view is re-created, because activityCreated builds only while
	 * it is null.
	 */
	private ApiCommand mCommand;
	/**
	 * True from refresh until its answer or failure arrives; it blocks paging meanwhile and tells
	 * onPageLoaded to replace the rows.
	 */
	private boolean mRefreshing;

	SequenceListAdapter mAdapter;
	LinearLayoutManager mLayoutManager;
	RecyclerView mListView;
	SwipeRefreshLayout mSwipeRefreshLayout;
	/**
	 * Holds the loading flag that loadNextPage sets and onLoadingDone clears.
	 */
	DynamicStreamPagingScrollListener mPagingScrollListener;

	public DynamicStreamFragment()
	{
	}

	// ===========================================================
	// Factories
	// ===========================================================

	/**
	 * The stream with the given id; parentStreamId is the stream the entry was listed in.
	 */
	public static DynamicStreamFragment getDynamicStreamFragment(String streamId, String name, boolean ugcPostAllowed, String parentStreamId)
	{
		StreamByIdCommand$Builder builder = new StreamByIdCommand$Builder();
		builder.streamId(streamId);

		DynamicStreamFragment fragment = new DynamicStreamFragment();
		fragment.mBuilder = builder;
		fragment.mStreamName = name;
		// Only this factory sets mStreamId, so getStreamId returns null for the other factories.
		fragment.mStreamId = streamId;
		return fragment;
	}

	public String getStreamId()
	{
		return mStreamId;
	}

	public static DynamicStreamFragment getLikedPostsFragment(String headerText)
	{
		DynamicStreamFragment fragment = new DynamicStreamFragment();
		fragment.mBuilder = new GetLikedPostsCommand$Builder();
		fragment.mStreamName = headerText;
		return fragment;
	}

	/**
	 * The feed of stream from the item at position (an offset into the feed), showing items first.
	 */
	public static DynamicStreamFragment getRecentFeedFragment(Stream stream, List<Sequence> items, Sequence scrollToSequence, String title, int position)
	{
		DynamicStreamFragment fragment = new DynamicStreamFragment();
		// The feed resumes from position, after the items passed in.
		fragment.mBuilder = new RecentStreamCommand$Builder(stream, position);
		fragment.mStreamName = title;
		fragment.mPayload = items;
		fragment.mScrollToSequence = scrollToSequence;
		return fragment;
	}

	public static DynamicStreamFragment getTrendingUserContentFragment(User user, List<Sequence> items, Sequence scrollToSequence)
	{
		DynamicStreamFragment fragment = new DynamicStreamFragment();
		fragment.mBuilder = new FetchTrendingUserCommand$Builder(user);
		// The user's name becomes the toolbar title, so user must not be null.
		fragment.mStreamName = user.getName();
		fragment.mPayload = items;
		fragment.mScrollToSequence = scrollToSequence;
		return fragment;
	}

	public static DynamicStreamFragment getFeaturedCollectionFragment(String name, String streamUrl, List<Sequence> items, Sequence scrollToSequence)
	{
		DynamicStreamFragment fragment = new DynamicStreamFragment();
		fragment.mBuilder = new FeaturedCollectionCommand$Builder(streamUrl);
		fragment.mStreamName = name;
		fragment.mPayload = items;
		fragment.mScrollToSequence = scrollToSequence;
		return fragment;
	}

	// ===========================================================
	// View
	// ===========================================================

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		RelativeLayout rootView = new RelativeLayout(getActivity());
		rootView.setBackgroundColor(UIFactory.backgroundColor);

		mToolbar = (Toolbar) inflater.inflate(R.layout.toolbar, rootView, false);
		// The id lets the BELOW rule on the stream view find the toolbar.
		mToolbar.setId(R.id.toolbar);
		rootView.addView(mToolbar);

		View stream = inflater.inflate(R.layout.fragment_stream, rootView, false);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.BELOW, R.id.toolbar);
		rootView.addView(stream, params);

		mSwipeRefreshLayout = (SwipeRefreshLayout) stream.findViewById(R.id.stream_swipe_layout);
		UIFactory.styleSwipeRefreshLayout(mSwipeRefreshLayout);
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				refresh();
			}
		});

		mListView = (RecyclerView) stream.findViewById(R.id.stream_list);
		mLayoutManager = new LinearLayoutManager(getActivity());
		mListView.setLayoutManager(mLayoutManager);

		// A new list, so the adapter never shares mPayload.
		List<Sequence> data = new ArrayList<>();
		if (mPayload != null)
		{
			data.addAll(mPayload);
		}
		mAdapter = new SequenceListAdapter(getActivity(), data);
		mListView.setAdapter(mAdapter);

		mPagingScrollListener = new DynamicStreamPagingScrollListener(this, mAdapter, mLayoutManager);
		mListView.addOnScrollListener(mPagingScrollListener);

		if (mScrollToSequence != null)
		{
			// A sequence missing from the payload gives -1, and the list stays at the top.
			int index = data.indexOf(mScrollToSequence);
			if (index >= 0)
			{
				// Offset 0 puts the target row at the top edge of the list.
				mLayoutManager.scrollToPositionWithOffset(index, 0);
			}
		}

		// Hook called last, once the toolbar and list exist.
		customizeView(rootView);
		return rootView;
	}

	/**
	 * Sets up the toolbar: the stream name as title and a back button. Subclasses add to it.
	 */
	protected void customizeView(RelativeLayout rootView)
	{
		TextView title = (TextView) mToolbar.findViewById(R.id.topbar_title);
		UIFactory.setupToolbar(mToolbar, title, mStreamName, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				getFragmentManager().popBackStackImmediate();
			}
		});
	}

	/**
	 * Builds the command; without sequences at hand the first page is loaded. A command that
	 * can't be built closes the fragment with an error message.
	 */
	@Override
	protected void activityCreated(Bundle savedInstanceState)
	{
		// Skipped when the view is re-created, so the existing command and its callback are kept.
		if (mCommand == null)
		{
			try
			{
				if (mBuilder == null)
				{
					throw new AppException(getClass() + " has no stream to show");
				}
				// The callback must be attached before build so the built command reports to this
				// fragment.
				mBuilder.callback(new DynamicStreamCallback(this));
				mCommand = mBuilder.build();
			}
			catch (AppException e)
			{
				handleInvalidCommandException(e);
				// Returning here skips refresh, so no load starts without a command.
				return;
			}
		}

		// For example, a payload of 20 sequences shows them without a request, while an empty or
		// null payload loads the first page.
		if (mAdapter.getData().isEmpty())
		{
			refresh();
		}
	}

	final void refresh()
	{
		if (mCommand != null)
		{
			// Marks the coming answer as a refresh, so onPageLoaded replaces the rows instead of
			// appending them.
			mRefreshing = true;
			mSwipeRefreshLayout.setRefreshing(true);
			mCommand.executeFirstPage();
		}
		else
		{
			// Without a command, this only stops the swipe spinner a pull may have started.
			mSwipeRefreshLayout.setRefreshing(false);
		}
	}

	final boolean loadNextPage()
	{
		// Returning false tells the scroll listener that no request was started.
		if (mCommand == null || mRefreshing || !hasNext())
		{
			return false;
		}
		mPagingScrollListener.setLoading(true);
		mAdapter.setLoading(true, mLayoutManager.getItemCount());
		mCommand.executeNextPage();
		return true;
	}

	/**
	 * A refreshed first page replaces the rows; a later page is appended. An empty page ends the
	 * paging.
	 */
	final void onPageLoaded(List<Sequence> sequences)
	{
		// An empty page, even after a refresh, stops paging; the next non-empty page turns it back
		// on.
		mHasNext = !sequences.isEmpty();
		if (mRefreshing)
		{
			mRefreshing = false;
			// setData replaces the rows, while the append branch below has to notify the adapter
			// itself.
			mAdapter.setData(sequences);
		}
		else
		{
			mAdapter.addItemsToEnd(sequences);
			mAdapter.notifyDataSetChanged();
		}
		onLoadingDone();
	}

	final void onLoadingDone()
	{
		// Also reached on failure, so a later refresh or page request is not blocked.
		mRefreshing = false;
		mSwipeRefreshLayout.setRefreshing(false);
		mAdapter.setLoading(false, mLayoutManager.getItemCount());
		mPagingScrollListener.setLoading(false);
	}

	/**
	 * The sequences of a page, whichever command loaded it.
	 */
	static List<Sequence> toSequences(Object result)
	{
		// Known wrappers are unwrapped to their list; non-list results and non-Sequence items are
		// dropped. For example, a Feed of 5 items with 3 sequences yields 3, and an unknown type
		// yields an empty list, which ends the paging.
		List<Sequence> sequences = new ArrayList<>();
		if (result instanceof SequencesForHashtag)
		{
			result = ((SequencesForHashtag) result).getSequences();
		}
		else if (result instanceof StreamWithMarquee)
		{
			result = ((StreamWithMarquee) result).getContent();
		}
		else if (result instanceof Feed)
		{
			result = ((Feed) result).getItems();
		}

		if (result instanceof List)
		{
			for (Object item : (List<?>) result)
			{
				if (item instanceof Sequence)
				{
					sequences.add((Sequence) item);
				}
			}
		}
		return sequences;
	}

	/**
	 * Receives the pages of the stream command while the fragment lives.
	 */
	static class DynamicStreamCallback extends WeakCallerObserver<Object, DynamicStreamFragment>
	{
		DynamicStreamCallback(DynamicStreamFragment fragment)
		{
			super(fragment);
		}

		@Override
		protected void onSuccessCalled(Object result, DynamicStreamFragment fragment)
		{
			// mAdapter is null until createView runs, and without it there are no rows to update.
			if (fragment.mAdapter != null)
			{
				fragment.onPageLoaded(toSequences(result));
			}
		}

		@Override
		protected void onFailureCalled(ApiException error, DynamicStreamFragment fragment)
		{
			// Reported before the adapter check, so the error is handled even without a view.
			AppUtil.handleError(error);
			if (fragment.mAdapter != null)
			{
				fragment.onLoadingDone();
			}
		}
	}

	/**
	 * Asks for the next page once the last rows come into view.
	 */
	static class DynamicStreamPagingScrollListener extends EndlessScrollListener
	{
		private final DynamicStreamFragment fragment;
		private final LinearLayoutManager layoutManager;

		DynamicStreamPagingScrollListener(DynamicStreamFragment fragment, SequenceListAdapter adapter, LinearLayoutManager layoutManager)
		{
			super(adapter);
			this.fragment = fragment;
			this.layoutManager = layoutManager;
		}

		@Override
		public boolean shouldLoadNextPage()
		{
			// Example: 8 children shown, first visible position 12 and 20 items gives 20 >= 20, so
			// the next page is requested.
			return layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition() >= layoutManager.getItemCount();
		}

		@Override
		public boolean loadNextPage()
		{
			return fragment.loadNextPage();
		}
	}
}
