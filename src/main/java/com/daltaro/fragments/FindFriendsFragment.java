/*
 * Builds a friend-finding screen with a Contacts tab and a Facebook tab, each a ListView backed by
 * a FindFriendsAdapter that starts empty and shows a prompt view instead. On the Contacts path,
 * the prompt button checks the contacts permission, then searchContacts runs ContactsLoader,
 * EmailContactsCallback sends the collected emails to Requests.getContactsFriends, and
 * mFindFriendsCallback fills the adapter. On the Facebook path, connectFacebook either queries
 * friends with the current token or logs in first through FacebookHandler, and FacebookCallback
 * fills the adapter. mProgress is shown when a load starts and hidden by its callbacks, while
 * mAddAll is shown only when the current tab's adapter holds users.
 */
package com.daltaro.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import android.widget.TextView;

import com.creator.xmen.R;
import com.facebook.AccessToken;
import com.daltaro.AppUtil;
import com.daltaro.UIFactory;
import com.daltaro.adapters.FindFriendsAdapter;
import com.daltaro.adapters.FindFriendsAdapter.FriendType;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.ResultObserver;
import com.daltaro.callbacks2.WeakCallerObserver;
import com.daltaro.model.ComponentFacade;
import com.daltaro.model.Model;
import com.daltaro.model.festival.User;
import com.daltaro.net.Requests;
import com.daltaro.utils.AuthCallback;
import com.daltaro.utils.ContactsLoader;
import com.daltaro.utils.FacebookLoginHelper;
import com.daltaro.utils.PermissionCallback;
import com.daltaro.utils.PermissionType;
import com.daltaro.utils.PermissionsHandler;
import com.daltaro.view.MessageView;
import com.daltaro.view.TopBarView;
import com.sileria.android.Resource;
import com.sileria.android.Tools;
import com.sileria.android.view.LoadingPanel;
import com.sileria.util.AsyncCallback;
import com.sileria.util.Utils;

import java.lang.ref.WeakReference;
import java.util.List;

public class FindFriendsFragment extends AbstractFragment
		implements OnItemClickListener, OnTabChangeListener {
	
	private static final String TWITTER = "Twitter";
	/**
	 * Tab tags passed to newTabSpec; onTabChanged receives one but finds its list through the
	 * current tab view's id instead.
	 */
	private static final String FACEBOOK = "Facebook";
	private static final String CONTACTS = "Contacts";
	
	/**
	 * Root view built once in createView; later createView calls return this same instance, so the
	 * lists and their data survive.
	 */
	private TabHost mTabView;
	/**
	 * Tab content frame holding both tab frames; all lookups by R.id.contacts or R.id.facebook go
	 * through it.
	 */
	private FrameLayout mFrame;
	private View mInvite;
	private LinearLayout mFacebookEmpty;
	/**
	 * Contacts prompt; EmailContactsCallback edits its children by index 0, 1 and 2, so it depends
	 * on the order createEmptyView adds them.
	 */
	LinearLayout mContactsEmpty;
	
	/**
	 * Facebook list adapter, created with null data and filled by FacebookCallback.
	 */
	FindFriendsAdapter FacebookAdapter;
	FindFriendsAdapter mContactsAdapter;
	
	/**
	 * Follows everyone in the current tab; stays hidden until a list has users.
	 */
	TextView mAddAll;
	
	private Activity mCtx;
	
	/**
	 * Loading overlay stacked over the whole content; shown when a search starts, hidden in every
	 * result callback.
	 */
	LoadingPanel mProgress;
	
	private Tools mTools;
	
	PermissionsHandler mPermissionHandler;

	/**
	 * Contacts permission outcomes: a plain denial offers a retry that asks again, while "never
	 * ask again" only shows an explanation.
	 */
	private PermissionCallback mPermissionCallback = new PermissionCallback() {
		@Override
		public void onDenied() {
			new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT)
					.setTitle(R.string.permission_denied)
					.setMessage(R.string.permissions_contacts_denied_dialog)
					.setCancelable(false)
					.setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Asking again; if granted, the result comes back through
							// onRequestPermissionsResult, which starts searchContacts.
							mPermissionHandler.requestIfNeeded(FindFriendsFragment.this);
						}
					})
					.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					})
					.show();
		}

		@Override
		public void onNeverAskAgain() {
			new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT)
					.setTitle(R.string.permission_denied)
					.setMessage(R.string.permissions_contacts_never_ask_dialog)
					.setCancelable(false)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					})
					.show();
		}
	};

	@Override
	protected void create(Bundle s) {
		
		// mCtx and mTools are used by every view builder below, so this must run before
		// createView.
		mCtx = getActivity();
		mTools = new Tools(mCtx);
		mPermissionHandler = new PermissionsHandler(PermissionType.CONTACTS_PERMISSION, mPermissionCallback);
	}
	
	public FindFriendsFragment() {
		
		setAutoHideActionBar(true);
	}

	/**
	 * Tab indicator view: a state-dependent icon above a state-dependent strip
	 * 
	 * @param iconId Image resource
	 * @param textId ID assigned to the returned layout
	 * @return The LinearLayout containing the view we want to create
	 */
	private ViewGroup createCustomView(int iconId, int textId) {
		
		// Each state drawable gets an inactive variant and an accent variant, for the strip under
		// the icon and for the icon tint.
		Drawable background = UIFactory.newStateDrawable(new ColorDrawable(UIFactory.COLOR_TAB_BACKGROUND),
				new ColorDrawable(UIFactory.COLOR_ACCENT));

		Drawable icon = UIFactory.newStateDrawable(
				new BitmapDrawable(getResources(), UIFactory.tintedBitmap(iconId, UIFactory.COLOR_INACTIVE)),
				new BitmapDrawable(getResources(), UIFactory.tintedBitmap(iconId, UIFactory.COLOR_ACCENT)));

		ImageView iconView = mTools.newImage(icon);
		iconView.setPadding(UIFactory.PADDING_MEDIUM, UIFactory.PADDING_XSMALL, UIFactory.PADDING_MEDIUM,
				UIFactory.PADDING_SMALL);
		mTools.stamp(iconView, android.R.id.icon);

		FrameLayout frame = mTools.newFrame();
		frame.setBackground(background);
		frame.setPadding(0, UIFactory.PADDING_XSMALL, 0, 0);

		LinearLayout layout = new LinearLayout(mCtx);
		// The indicator takes the tab's content id, so addAll and onTabChanged can read
		// getCurrentTabView().getId() and find the matching frame in mFrame.
		layout.setId(textId);
		layout.setBackgroundColor(UIFactory.COLOR_LIGHT_BACKGROUND);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(0, UIFactory.PADDING_MEDIUM, 0, 0);

		layout.addView(iconView);
		layout.addView(frame);

		return layout;
	}
	
	/**
	 * Add a tab to our tab widget
	 * 
	 * @param host The tab widget
	 * @param id Tag of tab
	 * @param iconResId Image resource for the indicator
	 * @param content Layout to set as the content
	 */
	private void addTab(TabHost host, String id, int iconResId, int content) {
		// The same id names both the indicator and the content; both list lookups rely on this.
		ViewGroup icon = createCustomView(iconResId, content);
		TabSpec spec = host.newTabSpec(id);
		spec.setIndicator(icon);
		// TabHost looks this id up in its tabcontent frame, so createTabContent must already have
		// added the stamped view.
		spec.setContent(content);
		host.addTab(spec);
	}
	
	/**
	 * Create the Contacts view layout
	 * 
	 * @return View 
	 */
	private FrameLayout createContactList() {
		
		// The button asks for permission; a true return starts the search at once, otherwise the
		// grant arrives through onRequestPermissionsResult.
		mContactsEmpty = createEmptyView(Resource.getString(R.string.msg_search_friends_contacts),
				Resource.getString(R.string.access_your_contacts),
				Resource.getString(R.string.msg_contacts_safe), new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mPermissionHandler.requestIfNeeded(FindFriendsFragment.this)) {
							searchContacts();
						}
					}
				});
		
		ListView list = new ListView(mCtx);
		// The shared android.R.id.list id lets replaceEmptyView, addAll and onTabChanged find the
		// list inside either tab frame.
		list.setId(android.R.id.list);
		list.setDividerHeight(0);
		// Assign the empty view to show before list, progress or message has shown
		list.setEmptyView(mContactsEmpty);
		list.setOnItemClickListener(this);

		// Starts with no data, so the list shows mContactsEmpty until a search fills it.
		mContactsAdapter = new FindFriendsAdapter(mCtx, null, FriendType.CONTACTS);
		list.setAdapter(mContactsAdapter);
		
		// Prompt and list share one frame; the ListView toggles between them depending on whether
		// the adapter has items.
		return mTools.newFrame(mContactsEmpty, list);
	}

	
	private FrameLayout createFacebookList() {
		
		// Same layout as the contacts prompt; its button goes to connectFacebook instead of the
		// permission check.
		mFacebookEmpty = createEmptyView(Resource.getString(R.string.msg_add_friends_x, Resource.getString(R.string.facebook)),
				Resource.getString(R.string.connect_to_x, Resource.getString(R.string.facebook)),
				Resource.getString(R.string.msg_dont_store_pwd), new OnClickListener() {

					@Override
					public void onClick(View view) {
						connectFacebook();
					}
				});

		ListView listView = new ListView(mCtx);
		listView.setId(android.R.id.list);
		listView.setDividerHeight(0);
		// Assign the empty view to show before list, progress or message has shown
		listView.setEmptyView(mFacebookEmpty);
		listView.setOnItemClickListener(this);		
		FacebookAdapter = new FindFriendsAdapter(mCtx, null, FriendType.FACEBOOK);
		listView.setAdapter(FacebookAdapter);
		return mTools.newFrame(mFacebookEmpty, listView);
		
	}
	
	private FrameLayout createTabContent() {
		mFrame = new FrameLayout(mCtx);
		// Add an id as a key needed by the TabHost, not meant to be used
		mFrame.setId(android.R.id.tabcontent);
		// These stamped ids match the content ids given to addTab in createView.
		mFrame.addView(mTools.stamp(createContactList(), R.id.contacts));
		mFrame.addView(mTools.stamp(createFacebookList(), R.id.facebook));

		return mFrame;
	}

	/**
	 * Called when a search returns zero users: it swaps the tab's prompt for a "no matches"
	 * message with an invite button, and because the list stays empty the new view is the one
	 * shown.
	 */
	final void replaceEmptyView(int id) {
		MessageView v = UIFactory.newMessageView(mCtx, ComponentFacade.getUserIconId(), R.string.no_matches,
				R.string.msg_no_friends_found);
		
		v.addButton(R.string.invite_your_friends, Resource.getImage(R.drawable.black_border_btn),
				Color.BLACK, new OnClickListener() {

					@Override
					public void onClick(View v) {
						invite();
					}
				});
		
		View layout = mFrame.findViewById(id);
		ListView list = (ListView) layout.findViewById(android.R.id.list);
		ViewGroup group = (ViewGroup) list.getParent();
		// The old empty view is removed from the shared frame first, so only the new message
		// occupies that spot.
		group.removeView(list.getEmptyView());
		list.setEmptyView(v);
		group.addView(v);
		
	}
	 
	public void addAll() {
		
		// The current tab's indicator id equals its content id, which leads to the visible tab's
		// list and adapter.
		ListView list = (ListView) mFrame.findViewById(mTabView.getCurrentTabView().getId()).findViewById(android.R.id.list);
		FindFriendsAdapter adapter = (FindFriendsAdapter) list.getAdapter();			
		adapter.followAll();
	}

	public void back() {
		getFragmentManager().popBackStackImmediate();
	}

	public void connectFacebook() {
		// The existing token is reused only when it exists and already carries the friends
		// permission; otherwise a login asking for friends access runs first and FacebookHandler
		// continues from there.
		if (AccessToken.getCurrentAccessToken() != null && FacebookLoginHelper.hasFriendsPermission()) {
			Requests.getFacebookFriends(new FacebookCallback(this), 
					AccessToken.getCurrentAccessToken().getToken());
		} else {
			
			FacebookLoginHelper.setLoginListener(new FacebookHandler());
			FacebookLoginHelper.loginWithFriends(getActivity());
		}
		
		// Shown on both branches; it is hidden by FacebookHandler.onFailure or by
		// FacebookCallback.
		mProgress.setVisibility(View.VISIBLE);
	}

	/**
	 * Login listener; as an inner class it reaches the fragment's mProgress directly.
	 */
	public class FacebookHandler implements AuthCallback {

		@Override
		public void onFailure() {
			mProgress.setVisibility(View.GONE);
		}

		@Override
		public void onSuccess() {
			// After a successful login the current token is present, so the friends request
			// proceeds as in the first branch of connectFacebook.
			Requests.getFacebookFriends(new FacebookCallback(FindFriendsFragment.this), 
					AccessToken.getCurrentAccessToken().getToken());
		}	
	}

	/**
	 * Static result handler; WeakCallerObserver hands each callback the fragment as obj rather
	 * than the class holding it directly.
	 */
	static class FacebookCallback extends WeakCallerObserver<List<User>, FindFriendsFragment> {

		public FacebookCallback(FindFriendsFragment obj) {
			super(obj);
		}

		@Override
		public void onSuccessCalled(List<User> result, FindFriendsFragment obj) {
			obj.mProgress.setVisibility(View.GONE);		
			
			int size = result.size();
			// For example, 0 users calls replaceEmptyView(R.id.facebook) and shows "no matches",
			// while 3 users fill the adapter and reveal mAddAll.
			if (size > 0) {
				obj.mAddAll.setVisibility(View.VISIBLE);
				obj.FacebookAdapter.setData(result);
				obj.FacebookAdapter.notifyDataSetChanged();
			} else {
				obj.replaceEmptyView(R.id.facebook);
			}
		}

		@Override
		public void onFailureCalled(ApiException ex, FindFriendsFragment obj) {
			obj.mProgress.setVisibility(View.GONE);
			AppUtil.handleError(ex);
		}

	}

	/**
	 * Returns a vertical layout whose children are, in order, 0 the title text, 1 the accent
	 * button and 2 a bottom panel holding the title argument as a small message;
	 * EmailContactsCallback depends on these indices.
	 */
	public LinearLayout createEmptyView(String cornerstone, String clickable, String title,
			OnClickListener listener) {

		TextView cornerstoneText = UIFactory.newTextView(cornerstone, UIFactory.TEXT_SIZE_TITLE,
				Color.BLACK, mTools);

		cornerstoneText.setAllCaps(true);
		cornerstoneText.setPadding(UIFactory.PADDING_XLARGE, UIFactory.PADDING_HUGE, UIFactory.PADDING_XLARGE,
				UIFactory.PADDING_LARGE);

		TextView clickableText = UIFactory.newTextView(clickable, UIFactory.TEXT_SIZE_BUTTON,
				Color.WHITE, mTools);

		clickableText.setBackgroundColor(UIFactory.COLOR_ACCENT);

		clickableText.setPadding(UIFactory.PADDING_MEDIUM, UIFactory.PADDING_MEDIUM, UIFactory.PADDING_LARGE,
				UIFactory.PADDING_MEDIUM);
		clickableText.setOnClickListener(listener);
		
		TextView messageText = UIFactory.newTextView(title, UIFactory.TEXT_SIZE_SMALL,
				UIFactory.COLOR_TEXT_SECONDARY, mTools);

		messageText.setPadding(UIFactory.PADDING_XXLARGE, UIFactory.PADDING_MEDIUM, UIFactory.PADDING_XXLARGE,
				UIFactory.PADDING_MEDIUM);
		messageText.setBackgroundColor(UIFactory.COLOR_LIGHT_BACKGROUND);
		
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
		LinearLayout.LayoutParams p = Tools.linearParam(-1, -2);
		p.setMargins(UIFactory.PADDING_XLARGE, UIFactory.PADDING_XLARGE, UIFactory.PADDING_XLARGE,
				UIFactory.PADDING_HUGE);
		
		LinearLayout pp = new LinearLayout(mCtx);
		pp.setGravity(Gravity.BOTTOM);
		// The message box is 20% of mTools.height(), for example 200 px when that height is 1000;
		// bottom gravity pins it to the panel's bottom.
		pp.addView(messageText, Tools.linearParam(-1, (int) (mTools.height() * .2)));

		LinearLayout full = new LinearLayout(mCtx);
		full.setGravity(Gravity.TOP | Gravity.FILL);
		full.setOrientation(LinearLayout.VERTICAL);
		full.addView(cornerstoneText, -1, -2);
		full.addView(clickableText, p);
		// Zero height with weight 1 lets the panel take all the space left below the button.
		full.addView(pp, Tools.linearParam(-1, 0, 1));
		
		return full;
	}
	
	@Override
	protected View createView(LayoutInflater i, ViewGroup c, Bundle s) {

		// Reuses the built hierarchy on later calls instead of building new lists and adapters.
		if (mTabView != null) {
			return mTabView;
		}
		
		TopBarView topBar = new TopBarView(mCtx, R.string.find_friends);
		topBar.setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		topBar.setTextButton(R.string.invite, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				invite();
			}
		});
		mInvite = topBar.getTextButton();
		
		mAddAll = UIFactory.newTextView(R.string.add_all, UIFactory.TEXT_SIZE_BUTTON, Color.WHITE, mTools);
		mAddAll.setBackgroundColor(UIFactory.COLOR_ACCENT);
		mAddAll.setPadding(UIFactory.PADDING_MEDIUM, UIFactory.PADDING_MEDIUM, UIFactory.PADDING_LARGE,
				UIFactory.PADDING_MEDIUM);
		mAddAll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				addAll();
			}
		});
		
		// Kept hidden until a search result or a tab switch finds data.
		mAddAll.setVisibility(View.GONE);
		
		mProgress = new LoadingPanel(getActivity(), android.R.attr.progressBarStyle);
		mProgress.setVisibility(View.GONE);

		LinearLayout content = new LinearLayout(mCtx);
		content.setGravity(Gravity.TOP | Gravity.FILL);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.WHITE);
		content.addView(topBar);
		content.addView(UIFactory.newTabWidget(mCtx), -1, -2);
		// Zero height with weight 1 gives the tab content all the space between the tab widget and
		// the add-all bar.
		content.addView(createTabContent(), Tools.linearParam(-1, 0, 1));
		content.addView(mAddAll, -1, -2);
		
		mTabView = new TabHost(mCtx, null);

		mTabView.setBackgroundColor(Color.GREEN);
		mTabView.setId(android.R.id.tabhost);
		// the previous view needs to go here
		mTabView.addView(mTools.newFrame(content, mProgress));
		// setup tabs after assigning a view; the views must have their ids
		mTabView.setup();
		// Set before the tabs are added, so adding the first tab already fires onTabChanged while
		// getView() is still null.
		mTabView.setOnTabChangedListener(this);
		mTabView.getTabWidget().setDividerDrawable(null);

		// Contacts is added first, so it is index 0 and the tab shown initially.
		addTab(mTabView, CONTACTS, R.drawable.phone_contact, R.id.contacts);
		addTab(mTabView, FACEBOOK, R.drawable.facebook, R.id.facebook);
		
		return mTabView;
	}

	/**
	 * Chooses the share text by which store links are non-empty: neither, Google only, Apple only,
	 * or both, and fills in the app name plus any links.
	 */
	public void invite() {

		String appName = Resource.getString(R.string.app_name);
		String googleUrl = Model.getInstance().getInitData().getGooglePlayStoreUrl();
		String appleUrl = Model.getInstance().getInitData().getAppStoreUrl();
		String text;

		if (Utils.isEmpty(appleUrl) && Utils.isEmpty(googleUrl)) {
			text = Resource.getString(R.string.msg_download_app_x, appName);
		}
		else if (Utils.isEmpty(appleUrl)) {
			text = Resource.getString(R.string.msg_download_app_x_google, appName, googleUrl);
		}
		else if (Utils.isEmpty(googleUrl)) {
			text = Resource.getString(R.string.msg_download_app_x_apple, appName, appleUrl);
		}
		else {
			text = Resource.getString(R.string.msg_download_app_x_x_x, appName, appleUrl, googleUrl);
		}
		
		AppUtil.shareText(mCtx, Resource.getString(R.string.join_x, appName), text, false);
	}

	@Override
	public void onItemClick(AdapterView<?> list, View v, int position, long id) {

		// Both lists use a FindFriendsAdapter, so this cast holds for either tab.
		FindFriendsAdapter adapter = (FindFriendsAdapter) ((ListView) list).getAdapter();
		User obj = adapter.get(position);
		// Positions with no user are ignored rather than opening a profile.
		if (obj == null) {
			return;
		}
		
		AppUtil.showUserProfile(getFragmentManager(), obj);
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// A true return means the contacts permission was granted, so the search can start.
		if (mPermissionHandler.onRequestResult(this, requestCode, grantResults)) {
			searchContacts();
		}
	}

	/**
	 * Receives the emails ContactsLoader collects; it holds the fragment only weakly and does
	 * nothing once it has been collected.
	 */
	static class EmailContactsCallback implements AsyncCallback<List<String>> {

		private WeakReference<FindFriendsFragment> mFrag;

		public EmailContactsCallback(FindFriendsFragment frag) {
			
			mFrag = new WeakReference<FindFriendsFragment>(frag);
		}
		
		@Override
		public void onFailure(Throwable ex) {
			FindFriendsFragment f = mFrag.get();
			if (f != null) {

				f.mProgress.setVisibility(View.GONE);
				// With no usable contacts, the title becomes "no friends found" and the button and
				// bottom panel (children 1 and 2) are hidden.
				TextView title = (TextView) f.mContactsEmpty.getChildAt(0);
				title.setText(Resource.getString(R.string.msg_no_friends_found));
				f.mContactsEmpty.getChildAt(1).setVisibility(View.GONE);
				f.mContactsEmpty.getChildAt(2).setVisibility(View.GONE);
				AppUtil.handleError(ex);
			}
		}

		@Override
		public void onSuccess(List<String> result) {
			
			FindFriendsFragment f = mFrag.get();
			if (f != null) {
				if (result.size() > 0) {	
					
					// The emails go to the server as an array; mProgress stays visible until
					// mFindFriendsCallback handles the reply.
					Requests.getContactsFriends(f.mFindFriendsCallback,
					result.toArray(new String[result.size()]));
				} else {
					
					f.mProgress.setVisibility(View.GONE);
					TextView title = (TextView) f.mContactsEmpty.getChildAt(0);
					title.setText(Resource.getString(R.string.msg_no_friends_found));
					f.mContactsEmpty.getChildAt(1).setVisibility(View.GONE);
					f.mContactsEmpty.getChildAt(2).setVisibility(View.GONE);
				}
			}
		}
	}
	
	public void searchContacts() {

		new ContactsLoader(mCtx, new EmailContactsCallback(this)).execute();
		// The overlay covers the screen while contacts load and the server is queried.
		mProgress.setVisibility(View.VISIBLE);

	}

	/**
	 * Server reply for the contacts search; mirrors FacebookCallback but fills mContactsAdapter
	 * and uses R.id.contacts.
	 */
	ResultObserver<List<User>> mFindFriendsCallback = new ResultObserver<List<User>>() {

		@Override
		public void onSuccess(List<User> result) {

			mProgress.setVisibility(View.GONE);
			
			int size = result.size();
			if (size > 0) {
				mAddAll.setVisibility(View.VISIBLE);
				mContactsAdapter.setData(result);
				mContactsAdapter.notifyDataSetChanged();
			} else {
				replaceEmptyView(R.id.contacts);
			}
			
		}

		@Override
		public void onFailure(ApiException ex) {

			mProgress.setVisibility(View.GONE);
			AppUtil.handleError(ex);
		}

	};

	@Override
	public void onTabChanged(String tabId) {
		
		// Skips the call fired during createView, before the view is attached to the fragment.
		if (getView() != null) {
			ListView lView = (ListView) mFrame.findViewById(mTabView.getCurrentTabView().getId()).findViewById(android.R.id.list);
			FindFriendsAdapter adapter = (FindFriendsAdapter) lView.getAdapter();
			List<?> data = adapter.getData();
			
			// The add-all bar follows the newly shown tab: visible if its adapter holds users,
			// hidden otherwise.
			if (data.size() > 0) {
				mAddAll.setVisibility(View.VISIBLE);
			} else {
				mAddAll.setVisibility(View.GONE);
			}
		}
	}

}
