/*
 * Shows the users that a given user follows, or the users who follow them. A second hashtag tab is
 * added only when that user is the logged-in user. create reads the user and the follow flag from
 * the arguments. createView then builds a toolbar and a ViewFlipper whose page 1 holds the
 * content. In following mode a TabHost wraps the people and hashtag lists, and selecting a tab
 * starts its load. In followers mode only the people list is built, and it loads at once. Both
 * result callbacks hold the fragment weakly and switch its empty view from loading to the result
 * state.
 */
package com.daltaro.fragments;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.PorterDuff.Mode;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.UIFactory;
import com.daltaro.adapters.FollowAdapter;
import com.daltaro.adapters.HashtagAdapter;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks.CloseListener;
import com.daltaro.callbacks2.ResultObserver;
import com.daltaro.callbacks2.WeakCallerObserver;
import com.daltaro.model.ComponentFacade;
import com.daltaro.model.Hashtag;
import com.daltaro.model.Model;
import com.daltaro.model.festival.User;
import com.daltaro.net.Requests;
import com.daltaro.utils.Cancellable;
import com.daltaro.view.MessageView;
import com.sileria.android.Resource;
import com.sileria.android.Tools;
import com.sileria.util.Utils;

import java.lang.ref.WeakReference;
import java.util.List;

public class FollowFragment extends AbstractFragment implements OnItemClickListener, OnTabChangeListener
{
	private static final String HASHTAGS = "hashtags";
	private static final String PEOPLE = "people";
	private Activity ctx;
	/**
	 * Defaults to true, but setArguments overwrites it whenever arguments exist, and a bundle
	 * without "follow" yields false.
	 */
	private boolean mFollowing = true;
	private CloseListener mListener;
	FollowAdapter mPeopleAdapter;
	MessageView mEmptyPeopleView;
	HashtagAdapter mHashtagAdapter;
	MessageView mEmptyHashtagView;
	/**
	 * One instance lives as long as the fragment, so reselecting the hashtag tab cancels the
	 * previous request before starting another.
	 */
	private final HashtagCallback mHashtagTask = new HashtagCallback(this);
	private TabHost mTabHost;
	private Tools mTools;
	private User mUser;

	public FollowFragment()
	{
		setAutoHideActionBar(true);
	}

	/**
	 * The icon is tinted with the selector background colour in multiply mode, and the label is
	 * null. contentId must already name a view inside the tab content frame, which is why
	 * createTabView adds that frame before calling setup and addTab.
	 */
	private void addTabWithIcon(final String tabID, final int contentId, final int resourceId)
	{
		TabSpec spec = mTabHost.newTabSpec(tabID);
		Drawable image = Resource.getImage(resourceId);
		image.setColorFilter(ComponentFacade.getSelectorBackgroundColor(), Mode.MULTIPLY);
		spec.setIndicator(null, image);
		spec.setContent(contentId);
		mTabHost.addTab(spec);
	}

	/**
	 * The "follow" and "user" keys must match the ones read in setArguments; a null user later
	 * falls back to the logged-in user.
	 */
	public static FollowFragment createAndPrepareFragment(final User user, final boolean following)
	{
		FollowFragment fragment = new FollowFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("follow", following);
		bundle.putSerializable("user", user);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Followers mode has no TabHost, but the frame still gets the tabcontent id, as in
	 * createTabContent.
	 */
	private FrameLayout createFollowerContent()
	{
		FrameLayout container = new FrameLayout(ctx);
		container.setId(android.R.id.tabcontent);
		container.addView(mTools.stamp(createPeopleList(), R.id.people));
		return container;
	}

	private View createFollowerView()
	{
		LinearLayout mainLayout = new LinearLayout(ctx);
		mainLayout.setGravity(Gravity.FILL);
		mainLayout.setOrientation(1);
		// A height of 0 with weight 1 makes the content take all the height left in the vertical
		// layout.
		mainLayout.addView(createFollowerContent(), Tools.linearParam(-1, 0, 1.0F));
		return mainLayout;
	}

	/**
	 * This blank view sits at flipper index 0; createView shows index 1, the real content.
	 */
	private View createLandingView()
	{
		return new View(ctx);
	}

	/**
	 * Each call builds a new adapter and replaces mPeopleAdapter and mEmptyPeopleView. The empty
	 * view starts in its loading state until PeopleCallback switches it to showResult.
	 */
	private FrameLayout createPeopleList()
	{
		mEmptyPeopleView = UIFactory.createEmptyView(ctx, ComponentFacade.getUserIconId(), getEmptyViewTitle(), getEmptyViewMsg());
		mEmptyPeopleView.showLoading();
		ListView list = new ListView(ctx);
		list.setDividerHeight(0);
		list.setEmptyView(mEmptyPeopleView);
		list.setOnItemClickListener(this);
		mPeopleAdapter = new FollowAdapter(ctx, mUser, null, mFollowing);
		list.setAdapter(mPeopleAdapter);
		list.setOnScrollListener(mPeopleAdapter);
		return mTools.newFrame(mEmptyPeopleView, list);
	}

	private TabWidget createTabBar()
	{
		TabWidget bar = new TabWidget(ctx);
		bar.setId(android.R.id.tabs);
		bar.setOrientation(0);
		bar.setGravity(Gravity.FILL);
		bar.setDividerDrawable(new ColorDrawable(-1));
		return bar;
	}

	private FrameLayout createTabContent()
	{
		FrameLayout container = new FrameLayout(ctx);
		container.setId(android.R.id.tabcontent);
		container.addView(mTools.stamp(createPeopleList(), R.id.people));
		// The same own-profile check guards adding the hashtags tab in createTabView, so the
		// content view and the tab appear together.
		if (model.getUserLogin().equals(mUser))
			container.addView(mTools.stamp(createTagList(), R.id.hashtags));
		return container;
	}

	private View createTabView()
	{
		LinearLayout mainLayout = new LinearLayout(ctx);
		mainLayout.setGravity(Gravity.FILL);
		mainLayout.setOrientation(1);
		// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height for the tab bar.
		mainLayout.addView(createTabBar(), -1, -2);
		mainLayout.addView(createTabContent(), Tools.linearParam(-1, 0, 1.0F));

		mTabHost = new TabHost(ctx, null);
		mTabHost.setId(android.R.id.tabhost);
		mTabHost.addView(mainLayout);
		// setup looks up the children with android.R.id.tabs and android.R.id.tabcontent, so both
		// ids must be set before this call, and it must run before addTab.
		mTabHost.setup();
		mTabHost.setOnTabChangedListener(this);

		addTabWithIcon("people", R.id.people, R.drawable.user_following_icon);
		mTabHost.getTabWidget().getChildTabViewAt(0).setBackground(ComponentFacade.getSelectorBackground());

		if (model.getUserLogin().equals(mUser))
		{
			addTabWithIcon("hashtags", R.id.hashtags, R.drawable.hashtag_following_header);
			mTabHost.getTabWidget().getChildTabViewAt(1).setBackground(ComponentFacade.getSelectorBackground());
		}
		// Calling the listener directly paints the initial icon tints and starts the people load
		// for the default tab.
		onTabChanged("people");
		return mTabHost;
	}

	/**
	 * Builds the hashtag list with a transparent selector and divider. Its adapter is filled in
	 * one go by HashtagCallback.onSuccess rather than by paging.
	 */
	private FrameLayout createTagList()
	{
		mEmptyHashtagView =
				UIFactory.createEmptyView(ctx, R.drawable.hashtag_large, R.string.msg_no_following_hashtags, R.string.msg_no_following_hashtags_details);
		mEmptyHashtagView.showLoading();
		ListView list = new ListView(ctx);
		list.setSelector(new ColorDrawable(0));
		list.setDivider(new ColorDrawable(0));
		list.setDividerHeight(UIFactory.dividerHeight);
		list.setEmptyView(mEmptyHashtagView);
		list.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		list.setPadding(0, UIFactory.listPaddingTop, 0, 0);
		mHashtagAdapter = new HashtagAdapter(ctx, mUser);
		list.setAdapter(mHashtagAdapter);
		return mTools.newFrame(list, mEmptyHashtagView);
	}

	/**
	 * Picks the detail text from three things: whether mUser is the logged-in user, whether the
	 * account is anonymous, and the mode. For example, a normal account viewing someone else's
	 * followers gets no_followers_detail, while an anonymous account gets empty_string in either
	 * mode. mUser must be non-null, and it is set only when arguments were supplied.
	 */
	private int getEmptyViewMsg()
	{
		int emptyMsgId;
		if (mUser.equals(Model.getInstance().getUserLogin()))
			if (mFollowing)
				emptyMsgId = R.string.not_following_anyone_detail_user;
			else
				emptyMsgId = R.string.no_followers_detail_user;
		else if (model.isAnonAccount())
			emptyMsgId = R.string.empty_string;
		else if (mFollowing)
			emptyMsgId = R.string.not_following_anyone_detail;
		else
			emptyMsgId = R.string.no_followers_detail;
		return emptyMsgId;
	}

	/**
	 * Starts from the "not following anyone" header and overrides it case by case. An anonymous
	 * account viewing another user keeps that default even in followers mode, as does any account
	 * viewing another user's following list.
	 */
	private int getEmptyViewTitle()
	{
		int emptyViewTitleId = R.string.not_following_anyone_header;
		if (mUser.equals(Model.getInstance().getUserLogin()))
			if (mFollowing)
				emptyViewTitleId = R.string.not_following_anyone_header_user;
			else
				emptyViewTitleId = R.string.no_followers_header_user;
		else if (model.isAnonAccount())
			;
		else if (!mFollowing)
			emptyViewTitleId = R.string.no_followers_header;
		return emptyViewTitleId;
	}

	/**
	 * Loads only while the adapter is empty, so switching back to the people tab after data
	 * arrived does not fetch again. PeopleCallback clears the listener once the response comes
	 * back.
	 */
	private void loadFollows()
	{
		if (mPeopleAdapter.isEmpty())
		{
			mPeopleAdapter.setApiListener(new PeopleCallback(this));
			mPeopleAdapter.loadNextPage();
		}
	}

	/**
	 * Unlike Fragment.setArguments, this reads the stored bundle. With no bundle, mUser stays null
	 * and mFollowing stays true.
	 */
	private void setArguments()
	{
		final Bundle bundle = getArguments();
		if (bundle != null)
		{
			this.mUser = (User) bundle.getSerializable("user");
			this.mUser = this.mUser == null ? model.getUserLogin() : this.mUser;
			this.mFollowing = bundle.getBoolean("follow");
		}
	}

	public static void show(final FragmentManager manager, final int anchor, final User user, final boolean follow)
	{
		FollowFragment frag = createAndPrepareFragment(user, follow);
		FragmentTransaction trans = manager.beginTransaction();
		// Replacing the fragment in the anchor container and adding to the back stack lets back()
		// and the toolbar button return to the previous screen.
		trans.replace(anchor, frag).addToBackStack(null).commit();
	}

	/**
	 * Takes the selected or the default colour from the selector's colour state list, falling back
	 * to -1 (white) if no state matches. It then tints a freshly fetched icon and sets it on the
	 * tab view's android.R.id.icon image.
	 */
	private void updateTabState(final int num, final int drawableId, final boolean selected)
	{
		int tabTextColor = selected ? ComponentFacade.getSelectorTextColors().getColorForState(
				new int[]{android.R.attr.state_selected}, -1)
				: ComponentFacade.getSelectorTextColors().getColorForState(new int[0], -1);

		ImageView hashtagsIcon = ((ImageView) mTabHost.getTabWidget().getChildTabViewAt(num).findViewById(android.R.id.icon));
		final Drawable image = Resource.getImage(drawableId);
		image.setColorFilter(tabTextColor, Mode.MULTIPLY);
		hashtagsIcon.setImageDrawable(image);
	}

	public void back()
	{
		getFragmentManager().popBackStackImmediate();
	}

	@Override
	protected void create(final Bundle savedInstanceState)
	{
		// ctx and mTools must be set here because every view builder uses them.
		this.ctx = getActivity();
		this.mTools = Tools.createNoIdInstance(this.ctx);
		setArguments();
	}

	@Override
	protected View createView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		// The toolbar title follows the mode: "following" or "followers".
		int resourceId = mFollowing ? R.string.following : R.string.followers;

		LinearLayout mainLayout = new LinearLayout(ctx);
		Toolbar toolbar = (Toolbar) inflater.inflate(R.layout.toolbar, mainLayout, false);
		mainLayout.setGravity(Gravity.FILL);
		mainLayout.setOrientation(1);
		mainLayout.setBackgroundColor(-1);
		mainLayout.addView(toolbar);
		UIFactory.setupToolbar(toolbar, (TextView) toolbar.findViewById(R.id.topbar_title), getResources().getString(resourceId), new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				back();
			}
		});

		ViewFlipper flipper = new ViewFlipper(ctx);
		flipper.addView(createLandingView());

		if (mFollowing)
			flipper.addView(createTabView());
		else
		{
			flipper.addView(createFollowerView());
			// Followers mode has no tab listener to trigger the load, so it starts here; following
			// mode loads through onTabChanged.
			loadFollows();
		}

		mainLayout.addView(flipper, Tools.linearParam(-1, 0, 1.0F));
		// Index 1 is the content added just above; index 0 is the blank landing view.
		flipper.setDisplayedChild(1);
		// A clickable root consumes touches, so taps do not reach views behind the fragment.
		mainLayout.setClickable(true);
		return mainLayout;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Notifies the optional close listener only after the fragment is destroyed.
		if (this.mListener != null)
			this.mListener.onClose();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The position maps straight to the adapter item because the list has no header views.
		ProfileFragment.show(getFragmentManager(), R.id.fragment_container, mPeopleAdapter.get(position));
	}

	public void onTabChanged(String tabId)
	{
		if ("people".equals(tabId))
		{
			updateTabState(0, R.drawable.user_following_icon, true);
			loadFollows();
			// The hashtags tab exists only on the user's own profile, so its icon is repainted
			// only when a second tab exists.
			if (mTabHost.getTabWidget().getTabCount() > 1)
				updateTabState(1, R.drawable.hashtag_following_header, false);
		}
		else if ("hashtags".equals(tabId))
		{
			// Refetches on every selection of this tab; the callback's cancel drops any request
			// still pending.
			mHashtagTask.getHashtags();
			updateTabState(0, R.drawable.user_following_icon, false);
			updateTabState(1, R.drawable.hashtag_following_header, true);
		}
	}

	public void setOnCloseListener(final CloseListener listener)
	{
		mListener = listener;
	}

	/**
	 * Holds the handle of the in-flight request so a new request can cancel it. cancel clears the
	 * handle, so calling it twice is harmless.
	 */
	static abstract class CallbackHandler<T> implements ResultObserver<T>
	{
		protected Cancellable task;

		final void cancel()
		{
			if (task != null)
			{
				task.cancel();
				task = null;
			}
		}
	}

	static class HashtagCallback extends CallbackHandler<List<Hashtag>>
	{
		/**
		 * A weak reference keeps a pending request from holding the fragment; results arriving
		 * after the fragment is gone are ignored.
		 */
		private WeakReference<FollowFragment> mFrag;
	
		public HashtagCallback(FollowFragment frag)
		{
			this.mFrag = new WeakReference<FollowFragment>(frag);
		}

		public void getHashtags()
		{
			cancel();
			task = Requests.getSubscribedHashtags(this, 1);
		}

		public void onFailure(ApiException e)
		{
			FollowFragment frag = this.mFrag.get();
			if (frag != null)
			{
				AppUtil.handleError(e);
				task = null;
				// Without this, the empty view would keep spinning after a failed load.
				frag.mEmptyHashtagView.showResult();
			}
		}

		public void onSuccess(List<Hashtag> data)
		{
			FollowFragment frag = this.mFrag.get();
			if (frag != null)
			{
				frag.mHashtagAdapter.setData(data);
				frag.mHashtagAdapter.setSelectedAll(true);
				task = null;
				// With a non-empty list the empty view stays in loading state, but the ListView
				// hides it because the adapter has items.
				if (data.size() == 0)
					frag.mEmptyHashtagView.showResult();
			}
		}
	}

	/**
	 * The fragment is passed into each handler as caller. Both outcomes detach the listener from
	 * the people adapter before updating the view.
	 */
	static class PeopleCallback extends WeakCallerObserver<List<User>, FollowFragment>
	{
		public PeopleCallback(FollowFragment caller)
		{
			super(caller);
		}

		public void onFailureCalled(ApiException e, FollowFragment caller)
		{
			caller.mPeopleAdapter.setApiListener(null);
			AppUtil.handleError(e);
			caller.mEmptyPeopleView.showResult();
		}

		public void onSuccessCalled(List<User> data, FollowFragment caller)
		{
			caller.mPeopleAdapter.setApiListener(null);
			// Only an empty result switches the empty view out of loading; otherwise the list
			// items hide it.
			if (Utils.isEmpty(data))
				caller.mEmptyPeopleView.showResult();
		}
	}
}
