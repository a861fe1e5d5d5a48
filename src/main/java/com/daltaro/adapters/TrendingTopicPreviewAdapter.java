/*
 * Binds trending-topic sequences into cells that show a preview image and a hashtag label, and
 * sends tracking pings for cell loads, cell views and clicks. Attaching to a RecyclerView
 * registers for hashtag follow and unfollow model events, requests the user's subscribed hashtags,
 * creates the per-sequence dedupe maps, reads the above-the-fold threshold and adds a scroll
 * listener; detaching unregisters and clears the maps. Binding must come after attach, because the
 * dedupe maps are created there. Each bound holder keeps a reference to the shared
 * subscribed-hashtag list and checks it when its preview is clicked to open that hashtag's stream.
 */
package com.daltaro.adapters;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Typeface;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.creator.xmen.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltaro.AppUtil;
import com.daltaro.UIFactory;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.WeakCallerObserver;
import com.daltaro.model.Hashtag;
import com.daltaro.model.Model;
import com.daltaro.model.Preview;
import com.daltaro.model.PreviewAsset;
import com.daltaro.model.Sequence;
import com.daltaro.model.ShelfTheme;
import com.daltaro.net.Requests;
import com.daltaro.fragments.HashtagStreamFragment;
import com.daltaro.utils.PreviewAssets;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TrendingTopicPreviewAdapter extends AbstractRecyclerAdapter<Sequence> implements Model.ModelListener
{
	/**
	 * Used as a set of sequence ids whose cell-load ping has been sent; values are always null. It
	 * is cleared on detach, so a later reattach pings again.
	 */
	private ArrayMap<String, Object> mSentCellLoads;
	/**
	 * Set of sequence ids whose cell-view ping has been sent, filled by OnScrollListener. It is
	 * package-private so the nested listener can read and update it.
	 */
	ArrayMap<String, Object> mSentCellViews;
	/**
	 * Hashtags stored with a leading "#" so they match the text shown in each cell. Starts empty
	 * and is updated in place, so cells already bound see later changes.
	 */
	List<String> mSubscribedHashtags = new ArrayList<>();
	/**
	 * Smallest pctOnScreen value, as computed in OnScrollListener, at which a cell counts as
	 * viewed. It is read from init data on each attach.
	 */
	float mAboveTheFoldFraction;

	private ShelfTheme.TrendingShelf mTrendingShelf;

	private HashtagCallback mHashtagCallback;

	public TrendingTopicPreviewAdapter(final List<Sequence> sequences, ShelfTheme.TrendingShelf trendingShelf)
	{
		super(sequences);
		mTrendingShelf = trendingShelf;
		// One callback serves the whole adapter; each attach reuses it for its subscribed-hashtag
		// request.
		mHashtagCallback = new HashtagCallback(this);
	}

	@Override
	public int getItemCount()
	{
		List<Sequence> sequences = getData();
		// Null data is reported as an empty list rather than failing.
		return (sequences == null) ? 0 : sequences.size();
	}

	@Override
	public void onAttachedToRecyclerView(final RecyclerView recyclerView)
	{
		super.onAttachedToRecyclerView(recyclerView);

		//Add Listeners
		Model model = Model.getInstance();
		model.addListener(this, Model.Event.HASHTAG_FOLLOWED);
		model.addListener(this, Model.Event.HASHTAG_UNFOLLOWED);

		// The result fills mSubscribedHashtags asynchronously. Cells bound before it arrives share
		// the same list and see its contents once it is filled.
		Requests.getSubscribedHashtags(mHashtagCallback, 0);
		mSentCellViews = new ArrayMap<>();
		mSentCellLoads = new ArrayMap<>();
		mAboveTheFoldFraction = model.getInitData().getStreamAtfViewThreshold();
		recyclerView.addOnScrollListener(new OnScrollListener(this));
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position)
	{
		if (viewHolder instanceof TrendingTopicViewHolder)
		{
			TrendingTopicViewHolder holder = (TrendingTopicViewHolder) viewHolder;
			Sequence sequence = getData().get(position);

			// Only the first bind of a given sequence id sends a load ping; binding the same
			// sequence again after scrolling finds the id and skips it.
			if (!mSentCellLoads.containsKey(sequence.getId()))
			{
				mSentCellLoads.put(sequence.getId(), null);
				Requests.sendTrackingPing(sequence.getTracking().getCellLoad());
			}

			// The list object itself is passed, so every holder shares the adapter's one list.
			holder.setSequence(sequence, mSubscribedHashtags);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
	{
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.trending_topic_preview_view, parent, false);
		return new TrendingTopicViewHolder(view, mTrendingShelf);
	}

	@Override
	public void onDetachedFromRecyclerView(final RecyclerView view)
	{
		super.onDetachedFromRecyclerView(view);

		//RemoveListeners
		Model model = Model.getInstance();
		model.removeListener(this, Model.Event.HASHTAG_FOLLOWED);
		model.removeListener(this, Model.Event.HASHTAG_UNFOLLOWED);

		// Clearing both sets lets the load and view pings fire again after a reattach.
		mSentCellViews.clear();
		mSentCellLoads.clear();
	}

	@Override
	public void onModelChanged(final Model model, final Model.Event event, final Object data)
	{
		if (mSubscribedHashtags == null)
			mSubscribedHashtags = new ArrayList<>();

		if (event.equals(Model.Event.HASHTAG_FOLLOWED))
		{
			// Event data is stored with a "#" prefix to match the cell text, e.g. "music" becomes
			// "#music". A repeated follow adds a second copy.
			mSubscribedHashtags.add("#" + data);
		}
		else if (event.equals(Model.Event.HASHTAG_UNFOLLOWED))
		{
			// remove drops one matching entry and leaves the list unchanged if there is none.
			mSubscribedHashtags.remove("#" + data);
		}
	}

	@Override
	public void onModelFailure(final Model model, final Model.Event event, final Throwable error)
	{
		AppUtil.handleError(error);
	}

	static class HashtagCallback extends WeakCallerObserver<List<Hashtag>, TrendingTopicPreviewAdapter>
	{
		public HashtagCallback(final TrendingTopicPreviewAdapter caller)
		{
			super(caller);
		}

		@Override
		public void onFailureCalled(final ApiException error, final TrendingTopicPreviewAdapter caller)
		{
			AppUtil.handleError(error);
		}

		@Override
		public void onSuccessCalled(final List<Hashtag> response, final TrendingTopicPreviewAdapter caller)
		{
			// The contents are replaced in place, keeping the list object the holders refer to.
			// Follow events handled before this response arrives are overwritten by it.
			caller.mSubscribedHashtags.clear();
			for (Hashtag hashtag : response)
			{
				caller.mSubscribedHashtags.add("#" + hashtag.getTag());
			}
		}
	}

	static class OnScrollListener extends RecyclerView.OnScrollListener
	{
		protected WeakReference<TrendingTopicPreviewAdapter> mAdapterRef;

		public OnScrollListener(final TrendingTopicPreviewAdapter adapter)
		{
			super();
			mAdapterRef = new WeakReference<>(adapter);
		}

		@Override
		public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy)
		{
			TrendingTopicPreviewAdapter adapter = mAdapterRef.get();
			if (adapter != null)
			{
				// Only children currently laid out are checked, so a cell is tested only while
				// some part of it is attached.
				for (int idx = 0; idx < recyclerView.getChildCount(); ++idx)
				{
					View child = recyclerView.getChildAt(idx);
					RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);

					Point windowSize = AppUtil.getDisplaySize((Activity) recyclerView.getContext());
					int[] location = new int[2];
					child.getLocationOnScreen(location);
					// Screen height minus the child's top edge, divided by the list height.
					// Example: screen 1920, child top 1440, list height 1600 gives 480/1600 = 0.3,
					// which counts as viewed for a threshold of 0.25.
					float pctOnScreen = (float) (windowSize.y - location[1]) / (float) recyclerView.getHeight();

					if (holder instanceof TrendingTopicViewHolder)
					{
						TrendingTopicViewHolder postViewHolder = (TrendingTopicViewHolder) holder;
						Sequence sequence = postViewHolder.mSequence;
						// sequence is null until a holder has been bound for the first time.
						if (sequence != null &&
								pctOnScreen >= adapter.mAboveTheFoldFraction &&
								!adapter.mSentCellViews.containsKey(sequence.getId()))
						{
							adapter.mSentCellViews.put(sequence.getId(), null);
							// Unlike the load and click pings, the view ping also sends the
							// sequence's stream id.
							Requests.sendTrackingPingWithStreamId(sequence.getTracking().getCellView(), sequence.getStreamId());
						}
					}
				}
			}
		}
	}

	public static class TrendingTopicViewHolder extends RecyclerView.ViewHolder
	{
		Sequence mSequence;
		TextView mTopicTextView;

		private ImageView mPreviewImageView;
		private int mAccentColor;

		TrendingTopicViewHolder(final View itemView, final ShelfTheme.TrendingShelf shelf)
		{
			super(itemView);
			mPreviewImageView = (ImageView) itemView.findViewById(R.id.preview_imageview);
			mTopicTextView = (TextView) itemView.findViewById(R.id.topic_textview);

			// Each view's tag points back to its holder.
			mPreviewImageView.setTag(this);
			mTopicTextView.setTag(this);

			// Colors and fonts come from the shelf and are fixed once the holder is created.
			mAccentColor = shelf.getColorAccent();

			mTopicTextView.setTextColor(shelf.getColorTextSecondary());
			UIFactory.applyFont(mTopicTextView, shelf.getFontLabel2());
			mTopicTextView.setTypeface(null, Typeface.BOLD);
		}

		public void setSequence(final Sequence sequence, final List<String> subscribedHashtags)
		{
			mSequence = sequence;

			boolean displayedPreviewImage = false;

			Preview preview = mSequence.getPreview();
			if(preview != null && !AppUtil.isEmpty(preview.getAssets()))
			{
				PreviewAsset previewAsset = PreviewAssets.getPreviewAsset(mSequence);
				if (previewAsset != null && previewAsset.getImageUrl() != null)
				{
					ImageLoader.getInstance().displayImage(previewAsset.getImageUrl(), mPreviewImageView);
					displayedPreviewImage = true;
				}
			}

			// Without a usable preview image, the cell shows the accent color with a transparent
			// image, so a recycled cell does not keep the previous image.
			if (!displayedPreviewImage)
			{
				mPreviewImageView.setBackgroundColor(mAccentColor);
				mPreviewImageView.setImageResource(android.R.color.transparent);
			}

			String hashtagValue = mSequence.getTrendingTopicName();
			// Adds a leading "#" when missing: "music" becomes "#music", "#music" stays as it is,
			// and an empty name stays empty because the length check runs before charAt.
			if(hashtagValue.length() > 0 && hashtagValue.charAt(0) != '#')
			{
				hashtagValue = "#" + hashtagValue;
			}

			final String finalHtValue = hashtagValue;

			mTopicTextView.setText(hashtagValue);

			// A new listener is set on every bind, so a click always uses the sequence and hashtag
			// of the latest bind.
			mPreviewImageView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(final View view)
				{
					Hashtag hashtag = new Hashtag();
					hashtag.setTag(finalHtValue);
					// The follow state is read when the user clicks, from the list passed in at
					// bind time. That list object is updated in place, so it reflects later changes.
					hashtag.setIsFollowing(subscribedHashtags != null && subscribedHashtags.contains(finalHtValue));

					HashtagStreamFragment.createAndDisplay(((Activity) mTopicTextView.getContext()).getFragmentManager(), hashtag);

					Requests.sendTrackingPing(sequence.getTracking().getCellClick());
				}
			});
		}
	}
}
