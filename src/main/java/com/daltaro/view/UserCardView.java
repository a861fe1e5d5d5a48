/*
 * Displays one user in a list row: avatar with an optional fan-club badge, name, location,
 * follower count and a follow toggle. setUser() binds a user and can be called again to rebind the
 * card. Tapping the toggle sends a follow or unfollow request, and its callback calls the
 * adapter's addFollow or removeFollow, adjusts the target's follower count and notifies the model.
 * The toggle is hidden for anonymous accounts and on the logged-in user's own card.
 */
package com.daltaro.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.ScreenHelper;
import com.daltaro.UIFactory;
import com.daltaro.adapters.UserAdapter;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.ResultObserver;
import com.daltaro.model.Model;
import com.daltaro.model.festival.User;
import com.daltaro.net.Requests;
import com.sileria.android.Resource;
import com.sileria.android.Tools;

import de.hdodenhof.circleimageview.CircleImageView;

@SuppressLint("ViewConstructor")
public class UserCardView extends LinearLayout implements View.OnClickListener
{
	protected CircleImageView avatar;
	protected ImageView button;
	protected TextView name, location;
	protected TextView followersTextView;
	protected User user;
	final UserAdapter mUserAdapter;
	final Context mContext;
	protected BadgeViews mBadgeViewHolder = new BadgeViews();

	private final Tools mTools;

	private Drawable followIcon = UIFactory.getFollowIcon();
	private Drawable followingIcon = UIFactory.getFollowingIcon();
	/**
	 * A new observer per request holds the user that was tapped, which can differ from user if the
	 * card is rebound before the response arrives.
	 */
	private ResultObserver<Object> newFollowsCallback(final User target)
	{
		return new ResultObserver<Object>(){

		private void adjustFollowersCount(int i)
		{
            if (followersTextView == null || followersTextView.getText() == null)
            {
                return;
            }

			// The count never drops below zero, e.g. 0 followers minus 1 stays 0; the text is
			// redrawn only if the card still shows the target.
			int followers = target.getFollowersCount() + i;
			if (followers < 0) followers = 0;
			target.setFollowersCount(followers);
			if (target == user) populateFollowersUI();
		}

		@Override
		public void onFailure(ApiException exception)
		{
			AppUtil.handleError(exception);
		}

		@Override
		public void onSuccess(Object data)
		{
			if (target.isFollowing())
			{
				mUserAdapter.removeFollow(target);
				adjustFollowersCount(-1);
				Model.getInstance().notifyUserChanged(Model.Event.USER_UNFOLLOWED, target.getId());
			}
			else
			{
				UIFactory.showFollowedToast(mContext, target.getName());
				mUserAdapter.addFollow(target);
				adjustFollowersCount(1);
				Model.getInstance().notifyUserChanged(Model.Event.USER_FOLLOWED, target.getId());
			}
		}
	};
	}

	public UserCardView(final Context context, UserAdapter userAdapter, final Tools tools)
	{
		super(context);
		mContext = context;
		mTools = tools;
		mUserAdapter = userAdapter;

		createContent();
	}

	final void populateFollowersUI()
	{
		if (followersTextView != null)
		{
			int followers = user.getFollowersCount();
			// The plural form is picked from the raw count, while the number shown goes through
			// formatCount.
			String text = Resource.getQuantityString(R.plurals.x_followers, followers, AppUtil.formatCount(followers));
			followersTextView.setText(text);
		}
	}

	protected void attachFanClubBadge()
	{
		if (AppUtil.hasBadge(user))
		{
			// The badge label is then shrunk to the small fan-club font size; a user without a
			// badge gets the previous badge views cleared, which matters when the card is rebound.
			AppUtil.bindFanloyaltyBadge(getContext(), user, mBadgeViewHolder, UIFactory.avatarSize);
			mBadgeViewHolder
					.getLabel()
					.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
							R.dimen.fanclub_levelup_smallfont));
		}
		else
		{
			mBadgeViewHolder.clear();
		}
	}

	protected void createContent()
	{
		avatar = new CircleImageView(mContext);
		avatar.setId(R.id.avatar);
		button = mTools.newImage();
		name = UIFactory.createTextView(null, UIFactory.labelFont, Color.BLACK, mTools);
		location = UIFactory.createTextView(null, UIFactory.captionFont, Color.BLACK, mTools);

		LinearLayout.LayoutParams avatarParams = Tools.linearParam(UIFactory.avatarSize, UIFactory.avatarSize);
		mBadgeViewHolder = new BadgeViews();
		RelativeLayout container = new RelativeLayout(mContext);
		// The avatar's RelativeLayout is handed to the badge holder as its container.
		mBadgeViewHolder.setContainer(container);
		container.addView(avatar, avatarParams);

		LinearLayout textLayout = new LinearLayout(mContext);
		textLayout.setGravity(Gravity.CENTER_VERTICAL);
		textLayout.setPadding(UIFactory.paddingMedium, 0, UIFactory.paddingMedium, 0);
		textLayout.setOrientation(VERTICAL);

		LinearLayout.LayoutParams nameParams = Tools.linearParam(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		textLayout.addView(name, nameParams);
		textLayout.addView(location, nameParams);

		LinearLayout.LayoutParams containerParams = Tools.linearParam(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		containerParams.setMargins(0, UIFactory.paddingTiny, 0, UIFactory.paddingXSmall);

		setPadding(UIFactory.paddingLarge, UIFactory.paddingSmall, UIFactory.paddingSmall, UIFactory.paddingSmall);
		addView(container, containerParams);
		// Width 0 with weight 1 lets the name and location column take all width between the
		// avatar and the toggle.
		addView(textLayout, Tools.linearParam(0, LayoutParams.MATCH_PARENT, 1f));
		addView(button);
	}

	@Override
	public void onClick(View v)
	{
		// Taps on the logged-in user's own card do nothing.
		if(!user.equals(Model.getInstance().getUserLogin())) {

			// The icon flips before the request is sent: a user not yet followed shows the
			// following icon at once.
			button.setImageDrawable(!user.isFollowing() ? followingIcon : followIcon);

			// The callback serves both requests, and it tells them apart by the tapped user's follow
			// state.
			if (user.isFollowing())
				Requests.removeFollowUser(newFollowsCallback(user), user.getId());
			else
				Requests.followUsers(mUserAdapter.getFollowTrackingReferrer(), newFollowsCallback(user), user.getId());
		}
	}

	protected void setAvatarIcon()
	{
		// The default avatar is shown when the user has no preview assets.
		if (AppUtil.hasPreviewAssets(user.getPreview()))
		{
			com.daltaro.model.festival.Asset asset = ScreenHelper.pickAsset(user.getPreview().getMedia().getAssets());
			UIFactory.getImageLoader(mContext).displayImage(asset.getImageUrl(), avatar, UIFactory.getAvatarImageOptions());
		}
		else
		{
			UIFactory.getImageLoader(mContext).displayImage(null, avatar, UIFactory.getAvatarImageOptions());
		}
	}

	public void setUser(final User user)
	{
		this.user = user;
		attachFanClubBadge();
		setAvatarIcon();
		name.setText(user.getName());
		if (location != null)
			location.setText(user.getProfileLocation());
		populateFollowersUI();
		button.setImageDrawable(user.isFollowing() ? followingIcon : followIcon);
		button.setOnClickListener(this);

		Model instance = Model.getInstance();
		// Anonymous accounts and the user's own card get no toggle; otherwise it is made visible
		// again, since an earlier bind may have hidden it.
		if(instance.isAnonAccount() || user.equals(instance.getUserLogin())) {
			button.setVisibility(GONE);
		} else {
			button.setVisibility(VISIBLE);
		}

	}
}
