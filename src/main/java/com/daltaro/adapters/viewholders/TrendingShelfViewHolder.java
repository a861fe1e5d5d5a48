/*
 * Binds one trending shelf row: a header view passed in by the caller, placed above a horizontal
 * list of the shelf's items. populate must run first, because it stores the shelf and creates the
 * list adapter. populateHeadHashtag or populateHeaderUser then fills the header and sets the item
 * click handler on that adapter. The follow button toggles state through network requests and
 * model notifications. While the row is attached to a window, a model listener updates
 * mIsFollowing and the icon for follow events raised elsewhere.
 */
package com.daltaro.adapters.viewholders;

import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.ScreenHelper;
import com.daltaro.UIFactory;
import com.daltaro.adapters.TrendingShelfListAdapter;
import com.daltaro.model.Model;
import com.daltaro.model.Shelf;
import com.daltaro.model.ShelfTheme;
import com.daltaro.model.festival.User;
import com.daltaro.net.Requests;
import com.daltaro.view.BadgeViews;
import com.sileria.android.Resource;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Locale;

public class TrendingShelfViewHolder extends RecyclerView.ViewHolder {

	/**
	 * Header layout supplied by the caller. Every lookup in the header methods searches inside it,
	 * so it must contain the views used by the hashtag or user variant being bound.
	 */
	private RelativeLayout mHeader;
	private RecyclerView mListView;
	private TrendingShelfListAdapter mTrendingListAdapter;
	private ShelfTheme.TrendingShelf mShelfTheme;
	private Drawable mFollowIcon;
	private Drawable mFollowingIcon;

	/**
	 * Package-private so the listener classes can write it. It is set from the hashtag in
	 * populateHeadHashtag and decides which icon updateIcon shows.
	 */
	boolean mIsFollowing;
	/**
	 * Shelf last given to populate and read by the listener classes. It is null until populate
	 * runs.
	 */
	Shelf mShelf;

	public TrendingShelfViewHolder(ViewGroup v, RelativeLayout header, ShelfTheme.TrendingShelf trendingTheme) {
		super(v);
		mHeader = header;
		mShelfTheme = trendingTheme;
		mListView = (RecyclerView) v.findViewById(R.id.view_holder_list);

		FrameLayout header_container = (FrameLayout) v.findViewById(R.id.view_holder_head);
		// The header becomes a child of the head container here, so it must not already have a
		// parent, or addView throws.
		header_container.addView(mHeader);

		LinearLayoutManager llm = new LinearLayoutManager(v.getContext(), LinearLayoutManager.HORIZONTAL, false);
		mListView.setLayoutManager(llm);

		mFollowIcon = UIFactory.getFollowIcon();
		mFollowingIcon = UIFactory.getFollowingIcon();
		// Field initializers run before this constructor body, so the attach listener is already
		// assigned when it is registered here.
		v.addOnAttachStateChangeListener(mOnAttachStateChangeListener);
	}

	/**
	 * The same instance is passed to addListener on attach and to removeListener on detach.
	 */
	TrendingShelfViewHolder$ModelListenerCallback mModelListenerCallback = new TrendingShelfViewHolder$ModelListenerCallback(this);
	private View.OnAttachStateChangeListener mOnAttachStateChangeListener = new View.OnAttachStateChangeListener() {
		@Override
		public void onViewAttachedToWindow(View v) {
			// Subscribes to the four follow events only while the row is on screen. Detached or
			// recycled rows therefore stop receiving them.
			Model.getInstance().addListener(mModelListenerCallback, Model.Event.HASHTAG_FOLLOWED, Model.Event.HASHTAG_UNFOLLOWED, Model.Event.USER_FOLLOWED, Model.Event.USER_UNFOLLOWED);
		}

		@Override
		public void onViewDetachedFromWindow(View v) {
			Model.getInstance().removeListener(mModelListenerCallback, Model.Event.HASHTAG_FOLLOWED, Model.Event.HASHTAG_UNFOLLOWED, Model.Event.USER_FOLLOWED, Model.Event.USER_UNFOLLOWED);
		}
	};

	final void hashtagFollowToggled() {
		// replaceFirst drops the first '#', so "#music" becomes "music" for the request and for
		// the notification.
		String hashtag = mShelf.getName().replaceFirst("#", "");
		// The request is chosen from the state before the flip: if the hashtag is followed, this
		// tap unfollows it.
		if (mIsFollowing) {
			Requests.unfollowHashtag(hashtag);
		} else {
			Requests.followHashtag(hashtag);
		}

		// State is flipped locally without waiting for the request. It is then announced under the
		// stripped name, which ModelListenerCallback matches against "#" plus the name.
		mIsFollowing = !mIsFollowing;
		mShelf.getHashtag().setIsFollowing(mIsFollowing);
		Model.getInstance().notifyHashtagChanged(mIsFollowing ? Model.Event.HASHTAG_FOLLOWED : Model.Event.HASHTAG_UNFOLLOWED, hashtag);
		updateIcon();
	}

	private void styleHashtagHeader() {

		TextView hashtagValue = (TextView) mHeader.findViewById(R.id.trending_hashtag_value);
		TextView hashtagTitle = (TextView) mHeader.findViewById(R.id.trending_hashtag_title);
		TextView hashtagCounter = (TextView) mHeader.findViewById(R.id.trending_hashtag_counter);

		UIFactory.applyTextStyle(hashtagTitle, mShelfTheme.getFontHeader(), mShelfTheme.getColorText());
		UIFactory.applyTextStyle(hashtagValue, mShelfTheme.getFontHeading2(), mShelfTheme.getColorAccent());
		UIFactory.applyTextStyle(hashtagCounter, mShelfTheme.getFontLabel2(), mShelfTheme.getColorText());
	}

	private void styleUserHeader() {
		TextView trendingUserTitle = (TextView) mHeader.findViewById(R.id.shelf_trending_user_title);
		TextView trendingUserName = (TextView) mHeader.findViewById(R.id.shelf_trending_user_name);
		TextView trendingUserPostsAndFollowers = (TextView) mHeader.findViewById(R.id.shelf_trending_user_posts_and_followers);

		UIFactory.applyTextStyle(trendingUserTitle, mShelfTheme.getFontHeader(), mShelfTheme.getColorText());
		UIFactory.applyTextStyle(trendingUserName, mShelfTheme.getFontHeading4(), mShelfTheme.getColorText());
		UIFactory.applyTextStyle(trendingUserPostsAndFollowers, mShelfTheme.getFontLabel2(), mShelfTheme.getColorText());
	}

	final void updateIcon() {
		// Anonymous accounts get no icon change, and both header methods hide the follow button
		// for them.
		if (Model.getInstance().isAnonAccount()) {
			return;
		}

		ImageView iv = (ImageView) mHeader.findViewById(R.id.shelf_trending_follow);
		iv.setImageDrawable(mIsFollowing ? mFollowingIcon : mFollowIcon);
	}

	final void userFollowToggled() {
		User user = mShelf.getUser();
		// Unlike the hashtag toggle, this changes neither mIsFollowing nor the user's flag here.
		// The shown ModelListenerCallback sets both when it receives a matching USER event.
		if (user.isFollowing()) {
			Requests.removeFollowUser(user.getId());
			Model.getInstance().notifyUserChanged(Model.Event.USER_UNFOLLOWED, user.getId());
		} else {
			Requests.followUsers(null, user.getId());
			Model.getInstance().notifyUserChanged(Model.Event.USER_FOLLOWED, user.getId());
		}

		updateIcon();
	}

	RelativeLayout getHeader() {
		return mHeader;
	}

	public void populate(Shelf shelf) {
		mShelf = shelf;
		// A new adapter is made on every bind. The header methods must run after populate so their
		// item click listeners reach this adapter.
		mTrendingListAdapter = new TrendingShelfListAdapter(mShelf.getItems(), mShelfTheme);

		// Passes false for the list view through the support library's ViewCompat helper before the
		// adapter is attached.
		ViewCompat.setNestedScrollingEnabled(mListView, false);
		mListView.setAdapter(mTrendingListAdapter);
	}

	public void populateHeadHashtag(Shelf shelf) {
		TextView hashtagValue = (TextView) mHeader.findViewById(R.id.trending_hashtag_value);
		TextView hashtagCounter = (TextView) mHeader.findViewById(R.id.trending_hashtag_counter);
		ImageView followHashtag = (ImageView) mHeader.findViewById(R.id.shelf_trending_follow);

		String hashtagTitle = shelf.getName();
		// Adds '#' only when it is missing. "music" and "#music" both end up as "#MUSIC" after
		// upper-casing in the default locale. An empty name makes charAt throw.
		String titleWithHash = hashtagTitle.charAt(0) == '#' ? hashtagTitle : "#" + shelf.getName();
		hashtagValue.setText(titleWithHash.toUpperCase(Locale.getDefault()), null);
		hashtagValue.setOnClickListener(new TrendingShelfViewHolder$HashTagClickListener(this));

		String hashPostCount = shelf.getPostCount();

		// The counter is set only when the server gave a count, and that count must be a decimal
		// string for the parsers. Example: "1500" is passed to formatCount and also selects the
		// plural form for 1500. Otherwise the text is left unchanged.
		if (!AppUtil.isEmpty(hashPostCount)) {
			String number = AppUtil.formatCount(Long.parseLong(hashPostCount));
			hashtagCounter.setText(Resource.getQuantityString(R.plurals.in_x_posts, Integer.parseInt(hashPostCount), number));
		}

		// Reads from mShelf, not from the argument, so populate must already have been called with
		// this shelf.
		mIsFollowing = mShelf.getHashtag().isFollowing();
		styleHashtagHeader();

		mTrendingListAdapter.setItemOnItemHashtagClickListener(new TrendingShelfViewHolder$OnItemHashtagClickListener(this));

		if (Model.getInstance().isAnonAccount()) {
			followHashtag.setVisibility(View.GONE);
		} else {
			// Follow icon and tap handler are set only for signed-in accounts.
			followHashtag.setImageDrawable(mIsFollowing ? mFollowingIcon : mFollowIcon);

			followHashtag.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					hashtagFollowToggled();
				}
			});
		}
	}

	public void populateHeaderUser(Shelf shelf) {

		TextView trendingUserTitle = (TextView) mHeader.findViewById(R.id.shelf_trending_user_title);
		TextView trendingUserName = (TextView) mHeader.findViewById(R.id.shelf_trending_user_name);
		TextView trendingUserPostsAndFollowers = (TextView) mHeader.findViewById(R.id.shelf_trending_user_posts_and_followers);

		trendingUserTitle.setText(shelf.getTitle());
		trendingUserName.setText(shelf.getName());
		trendingUserName.setOnClickListener(new TrendingShelfViewHolder$UserProfileOnClickListener(this));

		String postsCountFromServer = shelf.getPostCount();
		String followersCountFromServer = shelf.getFollowersCount();

		// Both counts must be present. If either is missing, the line keeps whatever text it had
		// before.
		if (!AppUtil.isEmpty(postsCountFromServer) && !AppUtil.isEmpty(followersCountFromServer)) {
			String postsCount = AppUtil.formatCount(Long.parseLong(postsCountFromServer));
			String followersCount = AppUtil.formatCount(Long.parseLong(followersCountFromServer));

			String postsCountText = Resource.getQuantityString(R.plurals.x_posts, Integer.parseInt(postsCountFromServer), postsCount);
			String followersCountText = Resource.getQuantityString(R.plurals.x_followers, Integer.parseInt(followersCountFromServer), followersCount);
			// The two plural strings are joined through the separator format, posts first.
			String trendingUserPostsAndFollowersText = Resource.getString(R.string.post_follow_separator, postsCountText, followersCountText);
			trendingUserPostsAndFollowers.setText(trendingUserPostsAndFollowersText);
		}

		styleUserHeader();
		mTrendingListAdapter.setItemOnItemUserClickListener(new TrendingShelfViewHolder$OnItemUserClickListener(this));

		ImageView followUser = (ImageView) mHeader.findViewById(R.id.shelf_trending_follow);
		User user = shelf.getUser();
		// Stays null when the user has no preview media, and null is then handed to the image
		// loader.
		String url = null;

		if (AppUtil.hasPreviewMedia(user.getPreview()))
			url = ScreenHelper.selectAsset(user.getPreview().getMedia().getAssets()).getImageUrl();

		CircleImageView iv = (CircleImageView) mHeader.findViewById(R.id.avatar);
		iv.setOnClickListener(new TrendingShelfViewHolder$UserProfileOnClickListener(this));
		iv.setBorderWidth(UIFactory.avatarBorderWidth);
		iv.setBorderColor(mShelfTheme.getColorAccent());
		UIFactory.getImageLoader(itemView.getContext()).displayImage(url, iv, UIFactory.getAvatarDisplayOptions());

		RelativeLayout parent = (RelativeLayout) mHeader.findViewById(R.id.avatar_container);
		// Badges are drawn into the avatar container, sized from the avatar_size dimension.
		if (AppUtil.hasBadges(user)) {
			BadgeViews badgeViews = new BadgeViews();
			badgeViews.setContainer(parent);
			AppUtil.showBadges(itemView.getContext(), user, badgeViews, (int) itemView.getResources().getDimension(R.dimen.avatar_size));
		}

		// The button is hidden on the logged-in user's own shelf and for anonymous accounts.
		// Otherwise its icon comes from the user's flag rather than from mIsFollowing.
		if (user.equals(Model.getInstance().getUserLogin()) || Model.getInstance().isAnonAccount()) {
			followUser.setVisibility(View.GONE);

		} else {
			followUser.setImageDrawable(mShelf.getUser().isFollowing() ? mFollowingIcon : mFollowIcon);

			followUser.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					userFollowToggled();
				}
			});
		}
	}
}
