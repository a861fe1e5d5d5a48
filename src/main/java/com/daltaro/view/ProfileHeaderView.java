/*
 * Builds the header at the top of a profile screen: the avatar with a loyalty or creator badge,
 * name, location and tagline, and a bar of follower and following counts around the follow,
 * unfollow or edit-profile buttons. The constructor only stores its inputs, and buildLayout
 * creates every child view. follow, unfollow, setFollowCounts, clearFollowCounts and removeBadge
 * all work on those views, so none of them may run before buildLayout. Follow actions change the
 * counts and buttons at once and then send the request with a FollowCallback. showEditProfile
 * registers the fragment for account updates, and clearFollowCounts removes that registration.
 */
package com.daltaro.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.creator.xmen.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.daltaro.AppUtil;
import com.daltaro.ScreenHelper;
import com.daltaro.UIFactory;
import com.daltaro.callbacks.BitmapLoadingListener;
import com.daltaro.fragments.EditProfileFragment;
import com.daltaro.fragments.ProfileFragment;
import com.daltaro.model.AnimatedBadge;
import com.daltaro.model.ComponentFacade;
import com.daltaro.model.FanLoyalty;
import com.daltaro.model.InitData;
import com.daltaro.model.Model;
import com.daltaro.model.Model.Event;
import com.daltaro.model.Screen$UserProfileScreen;
import com.daltaro.model.UserFollowCounts;
import com.daltaro.model.festival.Asset;
import com.daltaro.model.festival.User;
import com.daltaro.net.Requests;
import com.daltaro.net.TrackingRequest;
import com.daltaro.utils.CachedImageLoader;
import com.sileria.android.Resource;
import com.sileria.android.Tools;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * A view to display the Avatar and some User info at the top of a profile page.
 */
@SuppressLint({ "DefaultLocale", "ViewConstructor" })
public class ProfileHeaderView extends LinearLayout implements FollowCountsListener 
{
	// Sets this header's background to the loaded image, or to the default avatar icon when
	// loading fails, and passes the failure cause to the error handler. It serves both the first
	// load in buildLayout and the refresh in clearFollowCounts.
	private BitmapLoadingListener imageListener = new BitmapLoadingListener() {

			@Override
			public void loadingComplete(String imageUri, View view, Bitmap loadedImage) {
				setBackground(new BitmapDrawable(loadedImage));
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				setBackgroundResource(ComponentFacade.getDefaultAvatarIconId()); //default
				AppUtil.handleError(failReason.getCause());
			}
	};
	// Supplies the screen config and the click targets for both count blocks, and keeps its own
	// follower flag in step with this view.
	final ProfileFragment profileFragment;
	private final Activity activity;
	private Tools tools;
	// Package-visible so FollowCallback can read it; clearFollowCounts replaces it with the
	// logged-in user.
	User user;
	// Formatted count strings. The init methods and updateCountStrings fill them, and
	// setFollowCounts copies them into the count views.
	String followingCountText, followersCountText;	
	// Used as the text colour of the count views, so buildLayout must read it from the screen
	// config before creating those views.
	private Integer backgroundColor;
	private Point screenSize;
	private UserFollowCounts followCounts;
	private RelativeLayout badgeContainer;
	private CircleImageView avatarView;
	private TextView badgeLevelView, nameView, locationView, taglineView, followingCountView, followersCountView, followingLabel, followersLabel ;
	// isOwnProfile decides between the edit button and the follow buttons, and which loyalty data
	// the badge uses.
	private boolean isFollowing, isOwnProfile;
	private Model model;
	// Holds both follow buttons stacked on each other, or the edit button, or nothing at all for
	// anonymous accounts.
	private FrameLayout actionButtons;
	// The avatar diameter plus a border on each side; an avatar of 100 px with a 4 px border gives
	// 108. The same value is passed to BadgeFactory as the badge size.
	private int badgeSize;

	public ProfileHeaderView(Activity activity, User user, UserFollowCounts followCounts, ProfileFragment profileFragment, boolean isFollowing) 
	{
		super(activity);
		this.activity        = activity;
		this.tools           = new Tools(activity);
		this.user            = user;
		this.followCounts    = followCounts;
		this.profileFragment = profileFragment;
		this.isFollowing     = isFollowing;
		this.model           = Model.getInstance();
		// Depends on User.equals to recognise the logged-in user's own profile.
		isOwnProfile         = user.equals(model.getUserLogin());
	}

	private void initFollowersViews()
	{
		// Without counts, bare TextViews stand in so the bar keeps its shape; setFollowCounts
		// gives them text later.
		if (followCounts != null)
		{
			followersCountText = AppUtil.formatCount(followCounts.followersCount());
			followersCountView = UIFactory.createTextView(AppUtil.formatCount(followCounts.followersCount()), UIFactory.FONT_BODY, backgroundColor, tools);
			followersCountView   .setId(R.id.followers_count);
			// The singular label is used only for exactly one follower; 0 and 2 both get the
			// plural.
			followersLabel       = UIFactory.createTextView(followCounts.followersCount() == 1 ? R.string.follower : R.string.followers, UIFactory.FONT_CAPTION, backgroundColor, tools);
		}
		else //placeholders
		{
			followersCountView = new TextView(getContext());
			followersLabel       = new TextView(getContext());
		}
		
		followersCountView   .setGravity(Gravity.CENTER);
		followersCountView   .setId(R.id.follower_count_textview);
		followersLabel       .setAllCaps(true);
		followersLabel       .setGravity(Gravity.CENTER);
		followersLabel       .setLines(1);
		followersLabel       .setId(R.id.follower_text_textview);
		UIFactory.scaleTextSize(followersLabel, UIFactory.FONT_CAPTION, .21f, UIFactory.ITEM_SPACING * 2, tools);
	}
	
	private void initFollowingViews()
	{
		if (followCounts != null)
		{
			followingCountText = AppUtil.formatCount(followCounts.followingCount());
			followingCountView = UIFactory.createTextView(followingCountText, UIFactory.FONT_BODY, backgroundColor, tools);
			// The following label uses the same text for every count.
			followingLabel       = UIFactory.createTextView(R.string.following, UIFactory.FONT_CAPTION, backgroundColor, tools);
		}
		else //place holders
		{
			followingCountView = new TextView(getContext());
			followingLabel       = new TextView(getContext());
		}
		
		followingCountView   .setGravity(Gravity.CENTER);
		followingCountView   .setId(R.id.following_count_textview);
		followingLabel       .setGravity(Gravity.CENTER);
		followingLabel       .setAllCaps(true);
		followingLabel       .setLines(1);
		followingLabel       .setId(R.id.following_text_textview);
		UIFactory.scaleTextSize(followingLabel, UIFactory.FONT_CAPTION, .21f, UIFactory.ITEM_SPACING * 2, tools);
	}
	
	private void updateFollowButtons()
	{
		// Both buttons exist only when buildLayout added them, which happens only for another
		// user's profile on a non-anonymous account; otherwise these lookups return null. follow
		// and unfollow reach this method only through those buttons' clicks.
		Button follow = (Button) actionButtons.findViewById(R.id.follow);
		Button unfollow = (Button) actionButtons.findViewById(R.id.unfollow);
		
		if (isFollowing)
		{
			follow.setVisibility(View.GONE);
			unfollow.setVisibility(View.VISIBLE);
		}
		else
		{
			follow.setVisibility(View.VISIBLE);
			unfollow.setVisibility(View.GONE);
		}
		
		actionButtons.invalidate();
	}

	// Updates the UI optimistically before the request finishes: flips the flag (the fragment's
	// too, which a rebuilt header starts from), adds one follower, swaps the buttons. A failed
	// request does not roll these back.
	final void follow() 
	{
		// Taps made while already following do nothing, so the count is raised only once.
		if (!isFollowing)
		{
			isFollowing = true;
			profileFragment.mIsFollower = true;
			
			if (followCounts != null)
			{
				followCounts.setFollowersCount(followCounts.followersCount() + 1);
				// setFollowCounts rewrites the count text and picks the label form, so 0 followers
				// becomes 1 follower.
				setFollowCounts(followCounts);
			}
			
			updateFollowButtons();
			// The callback is given this view as its caller, and the confirmation is shown without
			// waiting for the response.
			Requests.followUsers("profile", new FollowCallback(this), user.getId());
			UIFactory.showFollowConfirmation(activity, this.user.getName());
		}
	}

	final void unfollow() 
	{
		// Works like follow in reverse: it does nothing unless currently following. The follower
		// count is lowered only while it is above zero, so it never goes negative, and no
		// confirmation is shown.
		if (isFollowing)
		{
			isFollowing = false;
			profileFragment.mIsFollower = false;
			
			if (followCounts != null && followCounts.followersCount() > 0)
			{
				followCounts.setFollowersCount(followCounts.followersCount() - 1);
				setFollowCounts(followCounts);
			}
			
			updateFollowButtons();
			Requests.removeFollowUser(new FollowCallback(this), user.getId());
			
		}
	}

	private void updateBadge()
	{
		InitData initData = model.getInitData();
		// If the animated-badge config is missing, a tracking ping is sent and no badge is drawn;
		// otherwise at most one branch adds a badge.
		AnimatedBadge badge = initData.getScaffold().getUserProfileView().getUserProfileHeader().getAnimatedBadge();
		
		if ( badge == null )
		{
			Requests.sendTrackingPingForAppError(initData.getTracking().getError(), TrackingRequest.CLIENT_ERROR_STATICPROFILEHEADER_MISSING_ANIMATIONBADGE, "profileScreen.AnimatedBadge is null!");
		}
		else
		{	
			BadgeFactory badgeFactory = new BadgeFactory(getContext());
			FanLoyalty loyalty = model.getUserLogin().getFanloyalty();
			
			// Branch order matters. A verified avatar gets the creator circle and check, even on
			// the user's own profile. The own profile comes next, using the logged-in user's
			// loyalty with a labelled badge. If that loyalty is null, control falls through to the
			// last branch, which uses the profile user's own loyalty without a label.
			if (user.getAvatar() != null && user.getAvatar().getBadgeType().equals("verified"))
			{
				badgeFactory.addCreatorBadge(badgeSize, badgeContainer);
				badgeLevelView = badgeFactory.addLevelLabel(true, 0, false, badgeContainer);
				// Sizes are read from dimension resources and applied as raw pixels: the huge font
				// for the creator check and the small one for the own-profile level.
				badgeLevelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.fanclub_levelup_hugefont));
			}
			else if (isOwnProfile && loyalty != null)
			{
				int level = loyalty.getLevel();
				
				// A badge appears only from the configured minimum level: with a minimum of 3,
				// level 2 draws nothing and level 3 draws a badge.
				if (level >= badge.getMinLevel())
				{
					BadgeFactory.addLoyaltyBadge(badgeContainer, badgeSize, true, false, loyalty);
					badgeLevelView = badgeFactory.addLevelLabel(false, level, true, badgeContainer);
					
					// The label sits in the LinearLayout wrapper from addLevelLabel, so it gets
					// LinearLayout params; unqualified LayoutParams here resolves to the type this
					// class inherits from LinearLayout.
					badgeLevelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.fanclub_levelup_smallfont));
					((TextView) badgeContainer.findViewById(R.id.badge_level_textlabel)).setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				}
			}
			else if (user.getFanloyalty() != null)
			{
				int level = user.getFanloyalty().getLevel();
				
				if (level >= badge.getMinLevel())
				{
					// Other users' badges have no label, and their level caption keeps its default
					// size.
					BadgeFactory.addLoyaltyBadge(badgeContainer, badgeSize, false, false, user.getFanloyalty());
					badgeLevelView = badgeFactory.addLevelLabel(false, level, true, badgeContainer);
				}
			}
		}
	}
	
	/**
	 * Refreshes the shown user info once we have an updated user profile.
	 */
	@Override
	public void clearFollowCounts() 
	{
		// Reloads the text from the logged-in user, which is the account edited through
		// showEditProfile; the counts and the badge are left as they are.
		user = model.getUserLogin();
		
		nameView.setText(user.getName());
		locationView.setText(user.getProfileLocation());
		taglineView.setText(user.getProfileTagline());
		// Without preview assets, the old avatar and background stay. With them, the avatar shows
		// the image from pickAsset and the header background gets the image from pickDefaultAsset
		// through imageListener.
		if (AppUtil.hasPreviewAssets(user.getPreview()))
		{
            Asset asset = ScreenHelper.pickAsset(user.getPreview().getMedia().getAssets());
            UIFactory.getImageLoader(activity).displayImage(asset.getImageUrl(), avatarView, UIFactory.getDisplayOptions());
            asset = ScreenHelper.pickDefaultAsset(user.getPreview().getMedia().getAssets());
            ImageLoader.getInstance().loadImage(asset.getImageUrl(), imageListener);
		}
		((LinearLayout)nameView.getParent()).invalidate();
		// Removes the listener that showEditProfile added, so later account updates no longer
		// reach the fragment this way.
		model.removeListener(profileFragment, Event.ACCOUNT_UPDATE);
	}

	@Override
	public void setFollowCounts(UserFollowCounts followCounts) 
	{
		// The counts must not be null, and buildLayout must have created the views; the
		// placeholder views from the init methods get their text here.
		this.followCounts = followCounts;
		updateCountStrings(followCounts);
		followersLabel .setText(Resource.getString(followCounts.followersCount() == 1 ? R.string.follower : R.string.followers));
		followersCountView   .setText(followersCountText);
		followingCountView   .setText(followingCountText);
	}
	
	public void buildLayout()
	{
		backgroundColor = ((Screen$UserProfileScreen)profileFragment.getScreen()).getFollowCountsBackground().getColor();
		
		badgeSize = UIFactory.AVATAR_SIZE + UIFactory.AVATAR_BORDER*2;
		
		avatarView = new CircleImageView(activity);
		// The avatar must have its id and be in badgeContainer before updateBadge runs, because
		// the badge anchors to R.id.avatar and the level caption to R.id.badge inside this same
		// container.
		avatarView.setId(R.id.avatar);
		avatarView.setBackgroundResource(R.drawable.blue_circle);
		avatarView.setLayoutParams(new LinearLayout.LayoutParams(badgeSize, badgeSize));
		
		badgeContainer = new RelativeLayout(getContext());
		badgeContainer.setId(R.id.avatar_container);
		// The container wraps its content, so its size follows the avatar, and the badge hangs
		// over the avatar's edge through its negative margin.
		badgeContainer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		badgeContainer.addView(avatarView);
				
		updateBadge();
		
		LinearLayout avatarAndTextLayout = new LinearLayout (activity);
		avatarAndTextLayout.addView(badgeContainer);
		
		nameView = UIFactory.createTextView(user.getName(), UIFactory.FONT_TITLE, Color.WHITE, tools);
		nameView.setPadding(0, UIFactory.ITEM_SPACING, 0, 0);
		nameView.setGravity(Gravity.CENTER);
		
		locationView = UIFactory.createTextView(user.getProfileLocation(), UIFactory.FONT_SUBTITLE, Color.WHITE, tools);
		locationView.setGravity(Gravity.CENTER);

		taglineView = UIFactory.createTextView(user.getProfileTagline(), UIFactory.FONT_BODY, Color.WHITE, tools);
		taglineView.setGravity(Gravity.CENTER);
		taglineView.setPadding(0, 0, 0, UIFactory.SECTION_PADDING);

		backgroundColor = ((Screen$UserProfileScreen)profileFragment.getScreen()).getFollowCountsBackground().getColor();
		// All three text views share these params, which put ITEM_SPACING below each one.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, UIFactory.ITEM_SPACING);
		avatarAndTextLayout.setOrientation(VERTICAL);
		avatarAndTextLayout.setGravity(Gravity.CENTER);
		avatarAndTextLayout.setPadding(UIFactory.OUTER_PADDING, UIFactory.OUTER_PADDING, UIFactory.OUTER_PADDING, 0);
		avatarAndTextLayout.addView(nameView, params);
		avatarAndTextLayout.addView(locationView, params);
		avatarAndTextLayout.addView(taglineView, params);
		
		AppUtil.addTrophyView(this, user);
				
		backgroundColor = ((Screen$UserProfileScreen)profileFragment.getScreen()).getFollowCountsBackground().getColor();
		
		// Both init methods read backgroundColor and followCounts, so they must come after the
		// colour is set.
		initFollowersViews();
		initFollowingViews();

		actionButtons = tools.newFrame();
		// Anonymous accounts get no buttons, and the own profile gets the edit button. Other
		// profiles get both follow buttons stacked in one frame, and updateFollowButtons shows the
		// one that matches isFollowing.
		if (!model.isAnonAccount())
		{
			if (!isOwnProfile) //profile for person, not "me"
			{	
				Button b1 = UIFactory.createFollowButton(R.string.follow, new OnClickListener() 
				{
						@Override
						public void onClick(View v) {
							follow();
						}
				}, 
				activity);
				Button b2 = UIFactory.createFollowingButton(R.string.following, new OnClickListener() {

					@Override
					public void onClick(View v) {
						unfollow();
					}
				}, activity);
				
				tools.stamp(b1, R.id.follow);
				tools.stamp(b2, R.id.unfollow);
				
				actionButtons.addView(b1);
				actionButtons.addView(b2);
				
				updateFollowButtons();
			}
			else
			{
				Button b = UIFactory.createEditButton(R.string.edit_profile, new OnClickListener() 
				{
	
					@Override
					public void onClick(View v) 
					{
						showEditProfile();
					}
				}, activity);
				actionButtons.addView(b);
			}
		}
		
		LinearLayout followersLayout = new LinearLayout(activity);
		followersLayout.setOrientation(LinearLayout.VERTICAL);
		followersLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		followersLayout.setPadding(UIFactory.ITEM_SPACING, UIFactory.SECTION_PADDING, UIFactory.ITEM_SPACING, UIFactory.SECTION_PADDING);
		
		// The followers block is clickable only when counts exist; the following block is always
		// clickable.
		if (followCounts != null)
		{
			followersLayout.setOnClickListener(new View.OnClickListener() 
			{

				@Override
				public void onClick(View v) 
				{
					profileFragment.followers();
				}
			});
		}

		followersLayout.addView(followersCountView);
		followersLayout.addView(followersLabel);


		LinearLayout followingLayout = new LinearLayout(activity);
		followingLayout.setId(R.id.following);
		followingLayout.setOrientation(LinearLayout.VERTICAL);
		followingLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		followingLayout.setPadding(UIFactory.ITEM_SPACING, UIFactory.SECTION_PADDING, UIFactory.ITEM_SPACING, UIFactory.SECTION_PADDING);
		followingLayout.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{
				profileFragment.following();
			}
		});
		followingLayout.addView(followingCountView);
		followingLayout.addView(followingLabel);

		LinearLayout horizontal = new LinearLayout(activity);
		horizontal.setBackgroundColor(UIFactory.COUNTS_BACKGROUND_COLOR);
		horizontal.setGravity(Gravity.CENTER_VERTICAL);
		horizontal.setPadding(0, UIFactory.BAR_PADDING, 0, UIFactory.BAR_PADDING);
		// Weights divide the bar's width. Without buttons the split is 50/50; otherwise it is
		// 30/40/30, so a 1000 px bar gives 300, 400 and 300 px.
		if (model.isAnonAccount())
		{
			horizontal.addView(followersLayout, Tools.linearParam(0, LayoutParams.WRAP_CONTENT, 0.5f));
			horizontal.addView(followingLayout, Tools.linearParam(0, LayoutParams.WRAP_CONTENT, 0.5f));
		}
		else
		{
			horizontal.addView(followersLayout, Tools.linearParam(0, LayoutParams.WRAP_CONTENT, 0.3f));
			horizontal.addView(actionButtons, Tools.linearParam(0, LayoutParams.WRAP_CONTENT, 0.4f));
			horizontal.addView(followingLayout, Tools.linearParam(0, LayoutParams.WRAP_CONTENT, 0.3f));
		}
		
		//vertical layout
		setOrientation(LinearLayout.VERTICAL);
		setPadding(0, UIFactory.OUTER_PADDING, 0, 0); // top padding
		// A height of 0 with weight 1 gives the avatar block whatever height is left after the
		// counts bar, which wraps its content.
		addView(avatarAndTextLayout, Tools.linearParam(LayoutParams.FILL_PARENT, 0, 1f));
		addView(horizontal, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		screenSize = new Point();
		// The screen width decides which background asset size is picked.
		activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
		
		String url = null;
		if (AppUtil.hasPreviewAssets(user.getPreview()))
		{
			url = ScreenHelper.pickAssetForWidth(screenSize.x, user.getPreview().getMedia().getAssets()).getImageUrl();
		}
		
		// With no usable URL, the fragment background and the avatar both show the default avatar
		// icon. Otherwise the same URL feeds the header background through imageListener and is
		// displayed in the avatar.
		if (AppUtil.isEmpty(url))
		{
			int defaultPPresId = ComponentFacade.getDefaultAvatarIconId();
			
			profileFragment.setBackground(defaultPPresId);
			avatarView.setImageResource(defaultPPresId);			
		}
		else
		{
			CachedImageLoader.getInstance().loadImage(url,imageListener);
			UIFactory.getImageLoader(activity).displayImage(url, avatarView, UIFactory.getDisplayOptions());
		}
	}
	
	void updateCountStrings(UserFollowCounts counts)
	{
		String followers = AppUtil.formatCount(counts.followersCount());
		String following = AppUtil.formatCount(counts.followingCount());
		
		// If formatCount returns null, the stored text becomes an empty string, so setFollowCounts
		// never passes null to setText.
		followersCountText = followers == null ? "" : AppUtil.formatCount(counts.followersCount());
		followingCountText = following == null ? "" : AppUtil.formatCount(counts.followingCount());
	}
	
	public void showEditProfile() 
    {       
            FragmentManager fm = activity.getFragmentManager();
            //removed again in clearFollowCounts
            model.addListener(profileFragment, Event.ACCOUNT_UPDATE);
            
            Fragment fragment = fm.findFragmentByTag(AppUtil.editProfileFragmentClassName);
            // A new dialog is shown only when none with this tag is already added, so repeated
            // taps do not stack dialogs; the listener above is registered on every call either
            // way.
            if (fragment == null || (fragment != null && !fragment.isAdded()))
            {
            	EditProfileFragment newFragment = new EditProfileFragment();
            	newFragment.show(fm, AppUtil.editProfileFragmentClassName);
            }
    }
	
	public void removeBadge()
	{
		//holds the badge icon
		View badgeView = badgeContainer.findViewById(R.id.badge);
		// Each lookup may come back null, for example when updateBadge drew nothing because the
		// config was missing or the level was below the minimum.
		if (badgeView != null)
		{
			badgeContainer.removeViewInLayout(badgeView);
		}
		
		//holds the word level
		View textLabel = badgeContainer.findViewById(R.id.badge_level_textlabel);
		if (textLabel != null)
		{
			badgeContainer.removeViewInLayout(textLabel);
		}
		
		//holds the level number
		View levelView = badgeContainer.findViewById(R.id.badge_level);
		if (levelView != null)
		{
			badgeContainer.removeViewInLayout(levelView);
		}
		
		//SHOW NEW BADGE
		updateBadge();
	}
}
