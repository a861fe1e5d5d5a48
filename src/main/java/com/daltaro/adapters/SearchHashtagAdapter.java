/*
 * Lists hashtag search results in a RecyclerView, showing one placeholder row with a no-tags image
 * and message when the result list is empty. Otherwise there is one row per hashtag, with the tag
 * text and a follow toggle. Tapping the toggle flips the icon and the cached following flag at
 * once and sends a follow or unfollow request. The request's callback reports success to the Model
 * or passes the error to AppUtil.handleError. Tapping the tag text opens that hashtag's stream,
 * animated from the toolbar when the activity has one. The follow icons are loaded once per
 * adapter and shared by all rows.
 */
package com.daltaro.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.UIFactory;
import com.daltaro.activities.SimpleStreamActivity;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.ResultObserver;
import com.daltaro.model.Hashtag;
import com.daltaro.model.Model;
import com.daltaro.net.Requests;

import java.util.List;

public class SearchHashtagAdapter extends AbstractRecyclerAdapter<Hashtag> {
	private static final int ITEM_TYPE_EMPTY = 0;
	private static final int ITEM_TYPE_ITEM = 1;
	/**
	 * Both icons are fetched once in the constructor and reach every row through each holder's
	 * adapter reference.
	 */
	Drawable sFollowIcon;
	Drawable sFollowingIcon;
	private Activity mCtx;

	public SearchHashtagAdapter(List<Hashtag> data, Activity ctx) {
		super(data);
		mCtx = ctx;
		sFollowIcon = UIFactory.getFollowIcon();
		sFollowingIcon = UIFactory.getFollowingIcon();
	}

	@Override
	public int getItemCount() {
		// A null list gives no rows, and an empty list gives exactly one row, the placeholder;
		// otherwise the base count applies. For example, zero results give 1 row of type
		// ITEM_TYPE_EMPTY.
		return (mData == null) ? 0 : (mData.size() == 0) ? 1 : super.getItemCount();
	}

	@Override
	public int getItemViewType(int position) {
		// The type depends on the state of the list, not on the position, so every row of a
		// non-empty list is ITEM_TYPE_ITEM.
		return (mData == null) ? -1 : (mData.size() == 0) ? ITEM_TYPE_EMPTY : ITEM_TYPE_ITEM;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The placeholder holder has nothing to bind, and reading position 0 of an empty list
		// would throw, so only item holders are populated.
		if (holder instanceof SearchHashtagViewHolder) {
			((SearchHashtagViewHolder) holder).populate(mData.get(position));
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder vh = null;

		switch (viewType) {
			case ITEM_TYPE_EMPTY:
				ViewGroup view_empty = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_search_empty, parent, false);
				vh = new SearchHashtagEmptyViewHolder(this, view_empty);
				break;
			case ITEM_TYPE_ITEM:
				ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_search_hashtag, parent, false);
				vh = new SearchHashtagViewHolder(this, view, mCtx);
				break;
		}

		return vh;
	}

	/**
	 * Its image and texts are fixed in the constructor, so this holder needs no binding.
	 */
	private static class SearchHashtagEmptyViewHolder extends RecyclerView.ViewHolder {
		final SearchHashtagAdapter adapter;
		private ViewGroup mView;
		private ImageView mHashTag;
		private TextView mTitle;
		private TextView mDesc;

		public SearchHashtagEmptyViewHolder(SearchHashtagAdapter adapter, ViewGroup view) {
			super(view);
			this.adapter = adapter;
			mView = view;
			mHashTag = (ImageView) mView.findViewById(R.id.adapter_search_empty_image);
			mTitle = (TextView) mView.findViewById(R.id.adapter_search_empty_title);
			mDesc = (TextView) mView.findViewById(R.id.adapter_search_empty_desc);

			mHashTag.setImageResource(R.drawable.hashtag_large);
			mTitle.setText(R.string.msg_no_tags);
			mDesc.setText(R.string.msg_no_tags_details);
		}
	}

	private static class SearchHashtagViewHolder extends RecyclerView.ViewHolder {
		final SearchHashtagAdapter adapter;
		Activity mCtx;
		Hashtag mHashtag;
		ImageButton mFollow;
		private ViewGroup mView;
		private TextView mHashtagText;
		/**
		 * The state before the toggle decides both the new icon and which request is sent, and the
		 * cached flag flips last. For example, when not following, the holder shows the following
		 * icon, sends followHashtag, runs onHashtagFollowed and then sets the flag true. All of
		 * this happens before the server answers.
		 */
		private OnClickListener mFollowListener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				//ui
				mFollow.setImageDrawable(!mHashtag.isFollowing() ? adapter.sFollowingIcon : adapter.sFollowIcon);

				//update api
				String tag = mHashtag.getTag();
				if (!mHashtag.isFollowing()) {
					Requests.followHashtag(new HashtagFollowCallback(tag), tag);
					UIFactory.onHashtagFollowed(mCtx, mHashtag.getTag());
				} else {
					Requests.unfollowHashtag(new HashtagUnFollowCallback(tag), tag);
				}

				//update cache
				mHashtag.setIsFollowing(!mHashtag.isFollowing());
			}
		};
		private OnClickListener mHashtagListener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				// A separate Hashtag carries the '#'-prefixed tag, so the bound item keeps its
				// bare tag for the follow requests.
				Hashtag hashtag = new Hashtag();
				hashtag.setTag("#" + mHashtag.getTag());
				hashtag.setIsFollowing(mHashtag.isFollowing());
				Toolbar toolbar = (Toolbar) mCtx.findViewById(R.id.toolbar);
				// When the activity has a toolbar, it gets the transition name and is passed to
				// the stream launch for an animated open; otherwise the stream opens without a
				// transition.
				if (toolbar != null) {
					ViewCompat.setTransitionName(toolbar, "search_hashtag_anim");
					SimpleStreamActivity.openHashtagStreamWithTransition(mCtx, hashtag, toolbar);
				}
				else {
					SimpleStreamActivity.openHashtagStream(mCtx, hashtag);
				}
			}
		};

		public SearchHashtagViewHolder(SearchHashtagAdapter adapter, ViewGroup view, Activity ctx) {
			super(view);
			this.adapter = adapter;
			mView = view;
			mCtx = ctx;

			mHashtagText = (TextView) mView.findViewById(R.id.adapter_search_hashtag_text);
			mFollow = (ImageButton) mView.findViewById(R.id.adapter_search_hashtag_follow);

			mHashtagText.setBackgroundColor(UIFactory.accentColor);
			UIFactory.styleTextView(mHashtagText, UIFactory.hashtagFont, Color.WHITE);
		}

		/**
		 * Both listeners are created once per holder and read mHashtag when clicked, so replacing
		 * it here points them at the newly bound item.
		 */
		public void populate(Hashtag hashtag) {
			mHashtag = hashtag;

			mFollow.setImageDrawable(hashtag.isFollowing() ? adapter.sFollowingIcon : adapter.sFollowIcon);
			mFollow.setOnClickListener(mFollowListener);
			mHashtagText.setText("#" + mHashtag.getTag());
			mHashtagText.setOnClickListener(mHashtagListener);
		}
	}

	/**
	 * Keeps the tag so that a successful follow can tell the Model which hashtag changed; failures
	 * go to the shared error handler.
	 */
	private static class HashtagFollowCallback implements ResultObserver<Object> {
		private final String mTag;

		public HashtagFollowCallback(String tag) {
			mTag = tag;
		}

		@Override
		public void onSuccess(Object ignored) {
			Model.getInstance().notifyHashtagChanged(Model.Event.HASHTAG_FOLLOWED, mTag);
		}

		@Override
		public void onFailure(ApiException ex) {
			AppUtil.handleError(ex);
		}
	}

	/**
	 * Works like the follow callback but reports HASHTAG_UNFOLLOWED on success.
	 */
	private static class HashtagUnFollowCallback implements ResultObserver<Object> {
		private final String mTag;

		public HashtagUnFollowCallback(String tag) {
			mTag = tag;
		}

		@Override
		public void onSuccess(Object ignored) {
			Model.getInstance().notifyHashtagChanged(Model.Event.HASHTAG_UNFOLLOWED, mTag);
		}

		@Override
		public void onFailure(ApiException ex) {
			AppUtil.handleError(ex);
		}
	}
}
