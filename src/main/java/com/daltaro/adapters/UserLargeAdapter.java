/*
 * Variant of UserAdapter that shows each user as a larger vertical card: a centered avatar with a
 * fan-club badge container, then the name, the follower count and a button. The card is an inner
 * class, so it reads the adapter's ctx, tools and optional layout params. setLayoutParams only
 * affects cards whose createContent runs after it.
 */
package com.daltaro.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.ScreenHelper;
import com.daltaro.UIFactory;
import com.daltaro.model.festival.Asset;
import com.daltaro.model.festival.User;
import com.daltaro.view.BadgeViews;
import com.daltaro.view.UserCardView;
import com.sileria.android.Tools;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class UserLargeAdapter extends UserAdapter
{
	public static final int AVATAR_SIZE = UIFactory.LARGE_AVATAR_SIZE;
	public static final int MARGIN = UIFactory.CARD_MARGIN;

	/**
	 * While null, cards keep the layout params they would otherwise get.
	 */
	ViewGroup.LayoutParams mLayoutParams;

	public UserLargeAdapter(final Context context, final List<User> users, String trackingReferrer)
	{
		super(context, users, trackingReferrer);
	}

	@Override
	public View getUserView(final View view, final User user)
	{
		// Overridden so that recycled views are cast to the large card type.
		UserLargeRenderer v = (view == null) ? new UserLargeRenderer() : (UserLargeRenderer) view;
		v.setUser(user);
		return v;
	}

	public void setLayoutParams(final ViewGroup.LayoutParams layoutParams)
	{
		mLayoutParams = layoutParams;
	}

	class UserLargeRenderer extends UserCardView
	{
		UserLargeRenderer()
		{
			super(ctx, UserLargeAdapter.this, tools);
		}

		@Override
		protected void attachFanClubBadge()
		{
			// Users without a badge have it cleared, so a recycled card does not keep the previous
			// user's badge.
			if (AppUtil.hasBadge(user))
			{
				AppUtil.bindFanloyaltyBadge(getContext(), user, mBadgeViewHolder, AVATAR_SIZE);
				// getDimension returns a pixel value, so the size is set with the pixel unit.
				mBadgeViewHolder.getLabel().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fanclub_levelup_mediumfont));
			}
			else
			{
				mBadgeViewHolder.clear();
			}
		}

		@Override
		protected void createContent()
		{
			setOrientation(VERTICAL);
			setGravity(Gravity.CENTER);
			setPadding(MARGIN, MARGIN, MARGIN, MARGIN);

			if (mLayoutParams != null)
			{
				setLayoutParams(mLayoutParams);
			}

			avatar = new CircleImageView(ctx);
			avatar.setId(R.id.avatar);

			// The avatar is a fixed square inside a RelativeLayout, which is also the badge
			// container, so badge views are laid out relative to it.
			LinearLayout.LayoutParams avatarLayoutParams = Tools.linearParam(AVATAR_SIZE, AVATAR_SIZE);
			mBadgeViewHolder = new BadgeViews();
			RelativeLayout relativeLayout = new RelativeLayout(ctx);
			mBadgeViewHolder.setContainer(relativeLayout);
			relativeLayout.addView(avatar, avatarLayoutParams);

			// -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height.
			LinearLayout.LayoutParams relativeLayoutParams = Tools.linearParam(-2, -2);
			relativeLayoutParams.setMargins(0, UIFactory.ITEM_SPACING, 0, UIFactory.AVATAR_BOTTOM_SPACING);
			addView(relativeLayout, relativeLayoutParams);

			// The same params object is used for the name and the follower count, so both get the
			// same margins.
			LinearLayout.LayoutParams nameLayoutParams = Tools.linearParam(-2, -2);
			nameLayoutParams.setMargins(0, UIFactory.ITEM_SPACING, 0, UIFactory.ITEM_SPACING);

			name = UIFactory.createTextView(null, UIFactory.NAME_TEXT_SIZE, Color.BLACK, tools);
			name.setEllipsize(TextUtils.TruncateAt.END);
			name.setSingleLine();
			addView(name, nameLayoutParams);

			followersTextView = UIFactory.createTextView(null, UIFactory.SUBTITLE_TEXT_SIZE, Color.BLACK, tools);
			addView(followersTextView, nameLayoutParams);

			LinearLayout.LayoutParams buttonParams = Tools.linearParam(-2, -2);
			buttonParams.setMargins(0, UIFactory.BUTTON_TOP_SPACING, 0, UIFactory.BUTTON_BOTTOM_SPACING);
			button = tools.newImage();
			addView(button, buttonParams);
		}

		@Override
		protected void setAvatarIcon()
		{
			// If there are no preview assets, the avatar is cleared so a recycled view does not
			// keep showing the previous user's image.
			if (AppUtil.hasPreviewAssets(user.getPreview()))
			{
				// pickAsset chooses one asset from the preview media's asset list to use as the
				// avatar image.
				Asset asset = ScreenHelper.pickAsset(user.getPreview().getMedia().getAssets());
				UIFactory.getImageLoader(ctx).displayImage(asset.getImageUrl(), avatar, UIFactory.getAvatarDisplayOptions());
			}
			else
			{
				UIFactory.getImageLoader(ctx).displayImage(null, avatar, UIFactory.getAvatarDisplayOptions());
			}
		}
	}
}
