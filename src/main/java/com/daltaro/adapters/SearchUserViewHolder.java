/*
 * Displays one user search result, with avatar, name, optional location and a follow toggle, and
 * opens that user's profile when the row is tapped. populate stores the user and referrer in
 * fields that both click listeners read later, so it has to run before any tap. The listeners are
 * created once per holder and reused as the holder is rebound to other users. The follow icons are
 * read from the owning adapter.
 */
package com.daltaro.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.ScreenHelper;
import com.daltaro.UIFactory;
import com.daltaro.activities.TopNavProfileActivity;
import com.daltaro.model.Model;
import com.daltaro.model.festival.Asset;
import com.daltaro.model.festival.User;
import com.daltaro.net.Requests;

import de.hdodenhof.circleimageview.CircleImageView;

class SearchUserViewHolder extends RecyclerView.ViewHolder
{
	final SearchUserAdapter adapter;
	User mUser;
	String mFollowTrackingReferrer;

	Activity mCtx;
	private ViewGroup mView;
	private CircleImageView mAvatar;
	private TextView mName;
	private TextView mLocation;
	ImageButton mFollow;

	private OnClickListener mFollowListener = new OnClickListener()
	{
		@Override
		public void onClick(final View view)
		{
			// Nothing happens on the logged-in user's own row. Otherwise the icon is swapped
			// first, then the follow or unfollow request is sent according to the current state,
			// and only after that is the local flag flipped.
			User userLogin = Model.getInstance().getUserLogin();

			if (!mUser.equals(userLogin))
			{
				// Show the icon of the state the user is switching to
				Drawable icon = (!mUser.isFollowing() ? adapter.sFollowingIcon : adapter.sFollowIcon);
				mFollow.setImageDrawable(icon);

				// isFollowing must be read before setFollowing below inverts it; for example, a
				// followed user gets removeFollowUser and is then marked as not followed.
				if (mUser.isFollowing())
				{
					Requests.removeFollowUser(mUser.getId());
				}
				else
				{
					Requests.followUsers(mFollowTrackingReferrer, mUser.getId());
				}
				mUser.setFollowing(!mUser.isFollowing());
			}
		}
	};

	private OnClickListener mViewListener = new OnClickListener()
	{
		@Override
		public void onClick(final View view)
		{
			// The toolbar is looked up on the hosting activity, not in the row. When it exists, it
			// is given a transition name and the profile opens with a shared transition; otherwise
			// the profile opens plainly.
			Activity ctx = mCtx;
			Toolbar toolbar = (Toolbar) ctx.findViewById(R.id.toolbar);

			if (toolbar != null)
			{
				// Used with transition
				ViewCompat.setTransitionName(toolbar, "search_profile_anim");

				TopNavProfileActivity.openProfileWithTransition(ctx, mUser, toolbar);
			}
			else
			{
				TopNavProfileActivity.openProfile(ctx, mUser);
			}
		}
	};

	public SearchUserViewHolder(final SearchUserAdapter adapter, final ViewGroup v, final Activity ctx)
	{
		super(v);
		this.adapter = adapter;
		mView = v;
		mCtx = ctx;

		mAvatar = (CircleImageView) mView.findViewById(R.id.adapter_search_user_image);
		mName = (TextView) mView.findViewById(R.id.adapter_search_user_name);
		mLocation = (TextView) mView.findViewById(R.id.adapter_search_user_location);
		mFollow = (ImageButton) mView.findViewById(R.id.adapter_search_user_follow);

		UIFactory.styleText(mName, UIFactory.PRIMARY_TEXT_STYLE, Color.BLACK);
		UIFactory.styleText(mLocation, UIFactory.SECONDARY_TEXT_STYLE, Color.BLACK);
	}

	public void populate(final User u, final String followTrackingReferrer)
	{
		// Kept in fields because the click listeners read them when tapped, not at bind time.
		mUser = u;
		mFollowTrackingReferrer = followTrackingReferrer;

		// The avatar is loaded when preview assets exist and cleared otherwise, so a recycled
		// row does not keep the previous user's image.
		if (AppUtil.hasPreviewAssets(mUser.getPreview()))
		{
			Asset a = ScreenHelper.pickAsset(mUser.getPreview().getMedia()
					.getAssets());
			UIFactory.getImageLoader(mCtx).displayImage(a.getImageUrl(), mAvatar, UIFactory.getImageOptions());
		}
		else
		{
			UIFactory.getImageLoader(mCtx).displayImage(null, mAvatar, UIFactory.getImageOptions());
		}

		mName.setText(u.getName());

		// The location view is hidden rather than left showing a previous user's text when this
		// user has none.
		if (!AppUtil.isEmpty(mUser.getProfileLocation()))
		{
			mLocation.setText(u.getProfileLocation());
			mLocation.setVisibility(View.VISIBLE);
		}
		else
		{
			mLocation.setVisibility(View.GONE);
		}

		Drawable icon = (u.isFollowing() ? adapter.sFollowingIcon : adapter.sFollowIcon);
		mFollow.setImageDrawable(icon);
		mFollow.setOnClickListener(mFollowListener);

		Model m = Model.getInstance();
		// The follow button is hidden for anonymous accounts and on the logged-in user's own row.
		if (m.isAnonAccount() == true || u.equals(m.getUserLogin()))
		{
			mFollow.setVisibility(View.GONE);
		}
		else
		{
			mFollow.setVisibility(View.VISIBLE);
		}

		mView.setOnClickListener(mViewListener);
	}
}
