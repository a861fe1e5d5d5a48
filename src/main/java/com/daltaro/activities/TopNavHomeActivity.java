/*
 * Builds the home screen, with a toolbar, tabs in a pager, a floating action button, the app logo
 * and an unread badge on the inbox button. createPage reads the top-nav menu and files each item
 * by its Destination in mMenuItems. The HOME item's multi-screen supplies the tab list, and the
 * pager, tabs, toolbar menu and logo are wired to it. Toolbar clicks, the inbox button and
 * loadNotifications all look up a screen id in mMenuItems, so those entries must exist before any
 * click. Tab changes go to the current page's FabTabListener, and listeners added in createPage
 * and onStart are removed in onDestroy and onStop.
 */
package com.daltaro.activities;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.creator.xmen.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltaro.AppUtil;
import com.daltaro.Destination;
import com.daltaro.UIFactory;
import com.daltaro.VictoriousApp;
import com.daltaro.adapters.TopNavHomePagerAdapter;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks.BitmapLoadingListener;
import com.daltaro.callbacks2.ResultObserver;
import com.daltaro.fragments.SettingsFragment;
import com.daltaro.model.ComponentAwareHandler;
import com.daltaro.model.ComponentFacade;
import com.daltaro.model.ComponentFactory;
import com.daltaro.model.Menu$MenuItem;
import com.daltaro.model.Model;
import com.daltaro.model.PerfAnalytics;
import com.daltaro.model.PerfAnalytics$Event;
import com.daltaro.model.Screen;
import com.daltaro.model.StreamScreen;
import com.daltaro.model.festival.UserLogin;
import com.daltaro.net.Requests;
import com.daltaro.view.CoachmarkView;
import com.daltaro.view.FabTabListener;

import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TopNavHomeActivity extends DeepLinkActivity implements ComponentAwareHandler {
	/**
	 * Counts above this show the max_badge_count_text string instead of a number, so 99 shows "99"
	 * and 100 shows that string.
	 */
	private static final int MAX_BADGE_COUNT = 99;
	/**
	 * EnumMap holds one entry per Destination, so a later menu item with the same action replaces
	 * an earlier one. It is filled in createPage and read by launchActivity, loadNotifications and
	 * initializeMenuItemFromTemplate.
	 */
	private Map<Destination, Menu$MenuItem> mMenuItems;
	private Screen mInitialScreen;
	private int mUnreadNotificationsCount;
	private TopNavHomePagerAdapter mTopNavHomePagerAdapter;
	private TabLayout mTabLayout;
	/**
	 * Tab screens in display order. An index into this list is also the tab position and the pager
	 * adapter position.
	 */
	List<Screen> mScreens;
	ViewPager mViewPager;
	private Screen.BasicMultiScreen mCommunityScreen;
	private TextView mBadgeView;
	private PushNotificationListener mPushNotificationListener;
	private NotificationAccessedListener mNotificationAccessedListener;

	private MenuItem mSearch;
	/**
	 * Set in createPage just before the logo load starts, because mAppLogoLoadingListener switches
	 * on it when the bitmap arrives.
	 */
	String mCreatorLogoStyle;

	/**
	 * Keeps the pager in step with the tab, passes FAB handling to onTabSelected, then shows any
	 * coachmark for the screen id at that position.
	 */
	private TabLayout.OnTabSelectedListener mTabListener = new TabLayout.OnTabSelectedListener() {
		@Override
		public void onTabSelected(TabLayout.Tab tab) {
			mViewPager.setCurrentItem(tab.getPosition(), true);
			TopNavHomeActivity.this.onTabSelected(tab.getPosition());
			CoachmarkView.showCoachmark(mScreens.get(tab.getPosition()).getId(), TopNavHomeActivity.this);
		}

		@Override
		public void onTabUnselected(TabLayout.Tab tab) {
			TopNavHomeActivity.this.onTabUnselected(tab.getPosition());
		}

		@Override
		public void onTabReselected(TabLayout.Tab tab) {
			/* Let's not do anything */
		}
	};

	/**
	 * Returns true for the toolbar ids handled here so the click is consumed. Any other id returns
	 * false.
	 */
	private Toolbar.OnMenuItemClickListener mMenuItemClickListener = new Toolbar.OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(MenuItem menuItem) {
			switch (menuItem.getItemId()) {
				case R.id.tb_channels:
					launchActivity(TopNavChannelsActivity.class, Destination.CHANNELS);
					return true;
				case R.id.tb_profile:
					launchActivity(TopNavProfileActivity.class, Destination.PROFILE);
					return true;
				case R.id.tb_search:
					// The app bar gets a transition name so SearchActivity.launch can animate the
					// search screen from it.
					View toolbar = findViewById(R.id.appbar_layout);
					android.support.v4.view.ViewCompat.setTransitionName(toolbar, "search_enter_anim");
					SearchActivity.launch(TopNavHomeActivity.this, toolbar);
					return true;
				case R.id.tb_terms:
					// The terms text is fetched over the network. On success the returned String
					// is shown as HTML in a web view, and on failure the error goes to
					// AppUtil.handleError.
					Requests.getTos(new ResultObserver() {
						public void showHtml(String html) {
							AppUtil.openWebView(TopNavHomeActivity.this, "html", html);
						}

						@Override
						public void onFailure(ApiException apiException) {
							AppUtil.handleError(apiException);
						}

						@Override
						public void onFailure(Throwable t) {
							onFailure((ApiException) t);
						}

						@Override
						public void onSuccess(Object data) {
							showHtml((String) data);
						}
					});
					return true;
				case R.id.tb_privacy:
					AppUtil.openWebView(TopNavHomeActivity.this, "url", Model.getInstance().getInitData().getPrivacyUrl());
					return true;
				default:
					return false;
			}
		}
	};

	private View.OnClickListener mInboxClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			launchActivity(TopNavInboxActivity.class, Destination.INBOX);
		}
	};

	/**
	 * Brings the toolbar back once the back stack is empty or fragment_container holds no
	 * fragment, undoing hideActionBar.
	 */
	private FragmentManager.OnBackStackChangedListener mBackStackChangedListener = new FragmentManager.OnBackStackChangedListener() {
		@Override
		public void onBackStackChanged() {
			if (getFragmentManager().getBackStackEntryCount() == 0 || getFragmentManager().findFragmentById(R.id.fragment_container) == null) {
				showActionBar();
			}
		}
	};

	/**
	 * The "squareIcon" style stacks a square frame on top of the bitmap. Every other style draws a
	 * tinted antialiased circle behind the bitmap.
	 */
	private com.nostra13.universalimageloader.core.listener.ImageLoadingListener mAppLogoLoadingListener = new BitmapLoadingListener() {
		@Override
		@SuppressWarnings("deprecation")
		public void loadingComplete(String imageURI, View view, Bitmap loadedImage) {
			Drawable drawable = new BitmapDrawable(getResources(), loadedImage);
			LayerDrawable ld;
			switch (mCreatorLogoStyle) {
				case "squareIcon":
					Drawable shape = UIFactory.createSquareFrame(ComponentFacade.getNavBarIconTintColor());
					ld = new LayerDrawable(new Drawable[] {drawable, shape});
					toolbar.setLogo(ld);
					break;
				default:
					ShapeDrawable circle = new ShapeDrawable(new OvalShape());
					circle.getPaint().setColor(ComponentFacade.getNavBarIconTintColor());
					circle.getPaint().setAntiAlias(true);

					int inset = UIFactory.strokeWidth - UIFactory.logoInsetOffset;

					ld = new LayerDrawable(new Drawable[] {circle, drawable});
					// Layer 1 is the bitmap, so insetting it by strokeWidth minus logoInsetOffset
					// on every side leaves a ring of the tint colour showing around the logo.
					ld.setLayerInset(1, inset, inset, inset, inset);
					toolbar.setLogo(ld);
					break;
			}
		}
	};

	@Override
	@SuppressLint("NewApi")
	protected void createPage(Bundle savedInstanceState) {
		super .createPage(savedInstanceState);
		setContentView(R.layout.activity_top_nav_home);
		mMenuItems = new EnumMap<>(Destination.class);
		// Each menu item's destination id is compared with this id to find the landing screen.
		String referenceId = model.getInitData().getScaffold().getInitialScreen().getReferenceId();
		boolean fallbackMode = VictoriousApp.isFallbackMode();
		// In fallback mode, device and screen details are logged to Crashlytics.
		if (fallbackMode) {
			com.crashlytics.android.Crashlytics.log("Device model = " + Build.MODEL.toUpperCase());
			com.crashlytics.android.Crashlytics.log("Device board = " + Build.BOARD.toLowerCase(Locale.US));
			com.crashlytics.android.Crashlytics.log("initial screen = " + referenceId);
			com.crashlytics.android.Crashlytics.log("landing page = " + mInitialScreen);
		}

		// Get a list of MenuItems from the TopNav, look for the initialScreen we got from our InitData
		List<Menu$MenuItem> menuItems = ComponentFactory.getTopNavMenu().getMenuItems();
		for (int i = 0; i < menuItems.size(); i++) {
			Menu$MenuItem data = menuItems.get(i);
			// Items without an identifier are skipped and never reach mMenuItems.
			if (data.getIdentifier() != null) {
				Destination action = ComponentFactory.getActionFor(data);
				boolean initialScreenEqualsMenuItem = referenceId.equals(data.getDestination().getId());
				if (fallbackMode) {
					com.crashlytics.android.Crashlytics.log("screen identifier = " + data.getIdentifier() + "; screen id = " + data.getDestination().getId() + "; initial screen equals " +
							"menu item = " + initialScreenEqualsMenuItem);
				}
				// The HOME item's BasicMultiScreen provides the tab screens. For anonymous
				// accounts the first Discover screen is dropped from that list.
				if (action == Destination.HOME) {
					mCommunityScreen = (Screen.BasicMultiScreen) data.getDestination();
					mScreens = mCommunityScreen.getScreens();

					if (model.isAnonAccount()) {
						removeDiscoverScreen(mScreens);
					}
				}
				// Both branches store the item under its action, so every identified item is
				// reachable through mMenuItems. The matching item also becomes mInitialScreen.
				if (initialScreenEqualsMenuItem) {
					mInitialScreen = data.getDestination();
				} else {
					mMenuItems.put(action, data);
				}
				mMenuItems.put(action, data);
			}
		}

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		mFAB = (FloatingActionButton) findViewById(R.id.fab_add);

		toolbar.setBackgroundColor(ComponentFacade.getNavBarBackgroundColor());
		toolbar.setOnMenuItemClickListener(mMenuItemClickListener);
		toolbar.setOverflowIcon(android.support.v4.content.ContextCompat.getDrawable(this, R.drawable.toolbar_overflow_shadow));

		// Anonymous accounts get no FAB and a reduced menu with channels only. Other accounts also
		// get profile, inbox with badge, and search.
		if (model.isAnonAccount()) {
			mFAB.setVisibility(View.GONE);
			toolbar.inflateMenu(R.menu.menu_topnav_home_coppa);
			UIFactory.styleToolbar(toolbar);
			initializeMenuItemFromTemplate(R.id.tb_channels, Destination.CHANNELS, R.string.channels);
		} else {
			toolbar.inflateMenu(R.menu.menu_topnav_home);
			UIFactory.styleToolbar(toolbar);
			initializeMenuItemFromTemplate(R.id.tb_channels, Destination.CHANNELS, R.string.channels);
			initializeMenuItemFromTemplate(R.id.tb_profile, Destination.PROFILE, R.string.profile);
			initializeMenuItemFromTemplate(R.id.tb_inbox, Destination.INBOX, R.string.inbox);
			// The inbox item uses a custom action view, so it needs its own click listener and
			// badge setup.
			initInboxMenuItem(toolbar.getMenu().findItem(R.id.tb_inbox));
			mSearch = toolbar.getMenu().findItem(R.id.tb_search);
			mSearch.setIcon(new ScaleDrawable(mSearch.getIcon(), Gravity.CENTER, 1.f, 1.f));

			// Tags each toolbar button with its destination screen id so CoachmarkView can find
			// it. setupCoachmarkTag skips null views and missing entries.
			setupCoachmarkTag(findViewById(R.id.tb_channels), mMenuItems.get(Destination.CHANNELS));
			setupCoachmarkTag(findViewById(R.id.tb_channels), mMenuItems.get(Destination.CHANNELS));
			setupCoachmarkTag(findViewById(R.id.tb_profile), mMenuItems.get(Destination.PROFILE));
			setupCoachmarkTag(findViewById(R.id.tb_inbox), mMenuItems.get(Destination.INBOX));

			// Registered only for signed-in accounts. onDestroy removes it unconditionally.
			mNotificationAccessedListener = new NotificationAccessedListener(this);
			model.addListener(mNotificationAccessedListener);
		}
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.loading_progress);
		progressBar.getIndeterminateDrawable().setColorFilter(UIFactory.progressColor, PorterDuff.Mode.SRC_IN);

		UIFactory.styleMenu(toolbar.getMenu());

		mCreatorLogoStyle = ComponentFacade.getNavBarCreatorLogoStyle();

		// Both branches report the loaded bitmap to mAppLogoLoadingListener.
		switch (mCreatorLogoStyle) {
			case "squareIcon":
				ImageLoader.getInstance().loadImage("drawable://2130903040", mAppLogoLoadingListener);
				break;
			default:
				UIFactory.loadAppLogo(mAppLogoLoadingListener);
		}

		getFragmentManager().addOnBackStackChangedListener(mBackStackChangedListener);

		// Requires a HOME item in the nav menu, because mCommunityScreen is assigned only in the
		// loop above.
		mScreens = mCommunityScreen.getScreens();

		mTopNavHomePagerAdapter = new TopNavHomePagerAdapter(getFragmentManager(), mScreens);
		mViewPager.setAdapter(mTopNavHomePagerAdapter);
		// Starts loading every StreamScreen's stream up front, using its id, URL and type.
		for (Screen screen : mScreens) {
			if (screen instanceof StreamScreen) {
				Model.getInstance().loadStream(screen.getId(), ((StreamScreen) screen).getStreamUrl(), ((StreamScreen) screen).getStreamType());
			}
		}

		mTabLayout = (TabLayout) findViewById(R.id.tab_indicator);
		mTabLayout.setupWithViewPager(mViewPager);
		UIFactory.styleTabLayout(getResources().getDisplayMetrics(), mTabLayout);
		// The TabLayout's first child holds one view per tab. Those views are tagged with screen
		// ids only when their count matches mScreens, and only then is the coachmark for tab 0
		// shown.
		if (mTabLayout.getChildCount() > 0) {
			ViewGroup tabContainer = (ViewGroup) mTabLayout.getChildAt(0);
			tabContainer.setId(R.id.tab_container);

			// Tag each tab with its screen id so coachmarks can point at it
			if (tabContainer.getChildCount() == mScreens.size()) {
				for (int i = 0; i < tabContainer.getChildCount(); i++) {
					tabContainer.getChildAt(i).setTag(R.id.coachmark_view_tag, mScreens.get(i).getId());
				}
				CoachmarkView.showCoachmark(mScreens.get(0).getId(), this);
			}
		}

		UserLogin user = Model.getInstance().getUserLogin();
		// User details are requested only when a login is stored.
		if (user != null) {
			Requests.getUsers(new FanloyaltyCallback(this), user.getId());
		}

		mTabLayout.setOnTabSelectedListener(mTabListener);

		mFAB.setBackgroundTintList(ColorStateList.valueOf(UIFactory.accentColor));
		// The listener removes itself on its first call, so onTabSelected(0) runs once after the
		// first layout pass and sets up the FAB for the first tab.
		mViewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				mViewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				onTabSelected(0);
			}
		});
		PerfAnalytics.startTrackingFor(PerfAnalytics$Event.STREAM_LOAD);
		// Processes any deep-link intent that started the activity.
		handleIntent(getIntent(), true);
		handleWelcomeUser();
	}

	/**
	 * Hides both the toolbar and the tabs. showNavigations reverses this.
	 */
	public void removeNavigations() {
		toolbar.setVisibility(View.GONE);
		mTabLayout.setVisibility(View.GONE);
	}

	public void showNavigations() {
		toolbar.setVisibility(View.VISIBLE);
		mTabLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void showActionBar() {
		toolbar.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideActionBar() {
		toolbar.setVisibility(View.GONE);
	}

	/**
	 * Jumps without animation to the Discover screen. If there are several, the last one wins, and
	 * if there is none, nothing changes.
	 */
	protected void loadDiscover() {
		for (int i = 0; i < mScreens.size(); i++) {
			Screen screen = mScreens.get(i);
			if (screen instanceof Screen.DiscoverScreen) {
				mViewPager.setCurrentItem(i, false);
			}
		}
	}

	/**
	 * Removes only the first DiscoverScreen. The break straight after the removal keeps the loop
	 * from reading past the shortened list.
	 */
	public static void removeDiscoverScreen(List<Screen> scrList) {
		for (int i = 0, size = scrList.size(); i < size; i++) {
			Screen screen = scrList.get(i);
			if (screen instanceof Screen.DiscoverScreen) {
				scrList.remove(screen);
				break;
			}
		}
	}

	@Override
	protected void loadNotifications() {
		Intent intent = new Intent(this, TopNavInboxActivity.class);
		intent.putExtra("notification_mode", true);
		intent.putExtra("screen", mMenuItems.get(Destination.INBOX).getDestination().getId());
		startActivity(intent);
	}

	@Override
	protected void loadSettings() {
		replaceFragment(new SettingsFragment(), null, true);
	}

	/**
	 * Selects the first tab whose type matches: "following" maps to TAB_TYPE_FOLLOWING and "recent"
	 * maps to TAB_TYPE_RECENT. Any other type, or no matching tab, leaves the selection unchanged.
	 */
	@Override
	protected void loadStream(String type) {
		// The comparison ignores case, so "Recent" also matches. type must not be null.
		for (int i = 0; i < mTopNavHomePagerAdapter.getCount(); i++) {
			int tabType = mTopNavHomePagerAdapter.getTabType(i);
			if (type.equalsIgnoreCase("following")) {
				if (tabType == TopNavHomePagerAdapter.TAB_TYPE_FOLLOWING) {
					TabLayout.Tab tab = mTabLayout.getTabAt(i);
					tab.select();
					return;
				}
			} else if (type.equalsIgnoreCase("recent")) {
				if (tabType == TopNavHomePagerAdapter.TAB_TYPE_RECENT) {
					TabLayout.Tab tab = mTabLayout.getTabAt(i);
					tab.select();
					return;
				}
			}
		}
	}

	/**
	 * Shows the toolbar item with its translated title when the nav menu has this destination, and
	 * hides it otherwise. The menu must be inflated and mMenuItems filled before this runs.
	 */
	private void initializeMenuItemFromTemplate(int action, Destination location, int defaultTitle) {
		android.view.MenuItem manuallyCreatedMenuItem = toolbar.getMenu().findItem(action);
		Menu$MenuItem info = mMenuItems.get(location);
		if (info != null) {
			manuallyCreatedMenuItem.setTitle(ComponentFactory.getTranslatedDisplayName(info.getTitle()));
			manuallyCreatedMenuItem.setVisible(true);
		} else {
			manuallyCreatedMenuItem.setVisible(false);
		}
	}

	/**
	 * Passes the destination's screen id as the "screen" extra. An entry for location must exist
	 * in mMenuItems.
	 */
	final void launchActivity(Class myActivityClass, Destination location) {
		Intent intent = new Intent(this, myActivityClass);
		intent.putExtra("screen", mMenuItems.get(location).getDestination().getId());
		startActivity(intent);
	}

	/**
	 * Sets the badge colours from the accent and nav-bar colours and tints the inbox icon with the
	 * nav-bar icon colour.
	 */
	private void initInboxMenuItem(android.view.MenuItem menuItem) {
		View actionView = menuItem.getActionView();
		actionView.setOnClickListener(mInboxClickListener);
		mBadgeView = (TextView) actionView.findViewById(R.id.text);
		mBadgeView.setTextColor(Color.WHITE);
		GradientDrawable background = (GradientDrawable) mBadgeView.getBackground();
		background.setColor(UIFactory.accentColor);
		background.setStroke(UIFactory.strokeWidth, ComponentFacade.getNavBarBackgroundColor());

		ImageView icon = (ImageView) actionView.findViewById(R.id.icon);
		int navColor = ComponentFacade.getNavBarIconTintColor();
		Drawable navIcon = icon.getDrawable();
		UIFactory.tintDrawable(navIcon, navColor);
	}

	public void setUnreadNotificationsCount(int unreadNotificationsCount) {
		mUnreadNotificationsCount = unreadNotificationsCount;
	}

	/**
	 * Does nothing for anonymous accounts, which have no badge view. A count of 0 or less hides
	 * the badge. A count of 5 shows "5", and if the badge was hidden it starts at scale 0 and
	 * grows in. An already visible badge only changes its text.
	 */
	final void refreshBadge() {
		if (!model.isAnonAccount()) {
			if (mUnreadNotificationsCount <= 0) {
				mBadgeView.setVisibility(View.INVISIBLE);
			} else {
				if (mUnreadNotificationsCount > MAX_BADGE_COUNT) {
					mBadgeView.setText(R.string.max_badge_count_text);
				} else {
					mBadgeView.setText(Integer.toString(mUnreadNotificationsCount));
				}
				if (mBadgeView.getVisibility() != View.VISIBLE) {
					mBadgeView.setVisibility(View.VISIBLE);
					mBadgeView.setScaleX(0);
					mBadgeView.setScaleY(0);
					getBadgeShowAnimator().start();
				}
			}
		}
	}

	/**
	 * The badge waits 2000 ms, then scales to full size over 200 ms and overshoots slightly before
	 * settling.
	 */
	private ViewPropertyAnimator getBadgeShowAnimator() {
		return mBadgeView.animate().scaleX(1.f).scaleY(1.f).setInterpolator(new OvershootInterpolator()).setStartDelay(2000).setDuration(200);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both listeners are unregistered here so that neither the fragment manager nor the model
		// keeps calling this activity after it is destroyed.
		getFragmentManager().removeOnBackStackChangedListener(mBackStackChangedListener);
		model.removeListener(mNotificationAccessedListener);
	}

	@Override
	public void onBackPressed() {
		// If the current page's FAB menu is open, back closes it. Otherwise back falls through to
		// the normal handling.
		Fragment fragment = mTopNavHomePagerAdapter.getFragmentAtPosition(mViewPager.getCurrentItem());
		if (fragment instanceof FabTabListener && ((FabTabListener) fragment).isFABMenuOpen()) {
			((FabTabListener) fragment).closeFABMenu(mFAB);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Requests a fresh unread count every time the activity resumes.
		Requests.getUnreadNotificationCount(new UnreadCountCallback(this));
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A new listener is created on each start and removed in onStop, so push events are
		// handled only while the activity is started.
		mPushNotificationListener = new PushNotificationListener(this);
		model.addListener(mPushNotificationListener, Model.Event.PUSH_NOTIFICATION_RECEIVED);
	}

	@Override
	protected void onStop() {
		super.onStop();
		model.removeListener(mPushNotificationListener, Model.Event.PUSH_NOTIFICATION_RECEIVED);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Ends timing for the signup and login events on any focus change.
		PerfAnalytics.endTrackingFor(PerfAnalytics$Event.SIGNUP_EMAIL, PerfAnalytics$Event.SIGNUP_FACEBOOK, PerfAnalytics$Event.SIGNUP_TWITTER, PerfAnalytics$Event
			.LOGIN_EMAIL, PerfAnalytics$Event.LOGIN_FACEBOOK, PerfAnalytics$Event.LOGIN_TWITTER);
	}

	/**
	 * Pages with a FabTabListener manage the FAB themselves. Any other page hides search and the
	 * FAB and clears the FAB's click listener.
	 */
	protected void onTabSelected(int position) {
		FabTabListener listener = mTopNavHomePagerAdapter.getFABMenuListener(position);
		if (listener != null) {
			listener.onTabSelected();
		} else {
			if (mSearch != null) {
				mSearch.setVisible(false);
			}
			mFAB.setOnClickListener(null);
			mFAB.setVisibility(View.GONE);
		}
	}

	protected void onTabUnselected(int position) {
		FabTabListener listener = mTopNavHomePagerAdapter.getFABMenuListener(position);
		if (listener != null) {
			listener.onTabUnselected();
		}
	}

	/**
	 * Tags the view with its destination screen id for coachmarks. If either the view or the menu
	 * item is null, nothing is tagged.
	 */
	private void setupCoachmarkTag(View view, Menu$MenuItem menuItem) {
		if (view != null && menuItem != null) {
			view.setTag(R.id.coachmark_view_tag, menuItem.getDestination().getId());
		}
	}
}
