package com.daltaro.activities;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.creator.xmen.R;
import com.daltaro.ActivityResultHandler;
import com.daltaro.AppUtil;
import com.daltaro.Destination;
import com.daltaro.UIFactory;
import com.daltaro.callbacks.DestinationActionListener;
import com.daltaro.fragments.AbstractFragment;
import com.daltaro.model.Model;
import com.daltaro.model.Model.Event;
import com.daltaro.net.Requests;
import com.daltaro.services.NotificationReceiver;
import com.daltaro.video.AssetDownloader;

import java.util.Deque;
import java.util.LinkedList;
import java.util.List;

/**
 * Common base for app pages. It handles redirecting to splash when the model is missing, the alert
 * listener, the notification receiver and session start and stop tracking.
 */
public abstract class BaseActivity extends Activity implements DestinationActionListener {
	
	
	protected static final String KEY_SEQUENCE_ID = "sequence_id";

	/**
	 * A FloatingActionButton for the app.  May or may not be available.
	 */
	protected FloatingActionButton mFAB;

	/**
	 * The Toolbar for the App.
	 */
	protected Toolbar toolbar;
	
	protected Model model = Model.getInstance();
	
	private boolean isDeepLinkStart;

	/**
	 * The current {@code Fragment} being viewed by the user.
	 */
	protected AbstractFragment currentFragment;

	/**
	 * The stack of {@code Fragment}s managed by this Activity.
	 */
	protected Deque<AbstractFragment> fragmentStack = new LinkedList<AbstractFragment>();

	private String notificationId = "";
	private static long initialAppStartTime;
	private static boolean skipAppStartTracking = false;
	protected AlertController mAlertListener;
	protected ActivityResultHandler mActivityResultHandler = new ActivityResultHandler();

	/**
     * Filter used to register the notification receiver while this activity is resumed.
     */
    private static final IntentFilter sNotificationFilter = new IntentFilter(
            "com.google.android.c2dm.intent.RECEIVE");

    /**
     * Counts started but not stopped activities across the whole process. A count of 1 on start
     * marks a new session, and 0 on stop marks its end.
     */
    private static int numActiveActivities = 0;

    @Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// SplashPage is exempt because it is the page that loads the init data.
		if(!(this instanceof SplashPage) && (model == null || model.getInitData() == null)) {
			// Without the model or initData the app has to restart at the SplashPage
			AppUtil.openSplashPage();
			// createPage is skipped on this path, so the subclass UI is never built.
			finish();
		} else {
			mAlertListener = new AlertController(this);
			createPage(savedInstanceState);
			
			if(!(this instanceof SplashPage)
				&& !(this instanceof LoginAndRegistrationPage)) {
				UIFactory.setUpPage(this);
			}
		}
		
	}

	/**
	 * Sets the Alert dialog listener
	 */
	protected void addAlertListener() {
		model.addListener(mAlertListener, Event.ALERTS);
	}

	public void addFragment(Fragment fragment) {
		addFragment(fragment, null);
	}

	public void addFragment(Fragment fragment, String tag) {
		addFragment(fragment, tag, false);
	}

	public void addFragment(Fragment fragment, String tag, boolean addToBackStack) {
		addFragment(fragment, tag, addToBackStack, null);
	}

	public void addFragment(Fragment fragment, String tag, boolean addToBackStack, String name) {
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.add(R.id.fragment_container, fragment, tag);
		if (addToBackStack) {
			transaction.addToBackStack(name);
		}
		transaction.commit();
	}

	/**
	 * Override to create the UI of the {@code Page}.
	 */
	protected abstract void createPage(Bundle savedInstanceState);

	/**
	 * The results of {@code startActivityForResult} are received here by the
	 * {@code Page}.
	 *
	 * @param requestCode
	 *            the request code.
	 * @param resultCode
	 *            the result of the launched {@code Activity}.
	 * @param data
	 *            the data being returned by the launched {@code Activity}, may
	 *            be null.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		mActivityResultHandler.onActivityResult(this, requestCode, resultCode, data);
	}

	/**
	 * Lets the current fragment handle the back press first, otherwise falls back
	 * to the default behaviour.
	 */
	@Override
	public void onBackPressed() {
		// Try to handle the backPress at the fragment
		if(currentFragment == null || !currentFragment.onBackPressed()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		try {
	        // Unregistering a receiver that is not registered throws IllegalArgumentException,
	        // which is ignored here.
	        unregisterReceiver(NotificationReceiver.getReceiver());
        } catch(IllegalArgumentException e) {
	        // Expected if the notification receiver is currently unregistered.
        }

		removeAlertListener();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The receiver is active only between onResume and onPause.
		registerReceiver(NotificationReceiver.getReceiver(), sNotificationFilter);
		addAlertListener();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Incremented before the check, so exactly the first activity to start sees 1.
		++numActiveActivities;
		try {
			if(numActiveActivities == 1) {
				// A new session id and start time are set even when the start ping is skipped.
				Model.resetSessionId();
				initialAppStartTime = System.currentTimeMillis();

				if(skipAppStartTracking) {
					skipAppStartTracking = false;

				} else {
					List<String> urls = model.getInitData().getTracking().getStart();

					if(urls != null) {
						// A missing model or init data throws NullPointerException, which the
						// catch below swallows, so no start ping is sent.
						Requests.sendTrackingPingForNotification(urls, notificationId);
					}
				}
			}
		} catch(NullPointerException exception) {
			// do nothing
		}
	}

	/**
	 * Sends tracking ping and cleans up any downloaded files if necessary
	 */
	@Override
	protected void onStop() {
		super.onStop();

		// When the count reaches 0, the stop ping carries the session length and cached downloads
		// are cleared.
		--numActiveActivities;
		if(numActiveActivities == 0) {
			try {
				List<String> urls = Model.getInstance().getInitData().getTracking().getStop();
				Requests.sendTrackingPingWithSessionTime(urls, timeSinceFirstBoot());
			} catch(NullPointerException e) {
				// no op
			} finally {
				// The start time is reset even when the ping fails, so timeSinceFirstBoot returns
				// 0 until the next session starts.
				initialAppStartTime = 0;
			}

			AssetDownloader.clearCachedFiles();
		} else if(numActiveActivities < 0) {
			initialAppStartTime = 0;
		}
	}

	/**
	 * Called when all alerts have been shown; empty by default.
	 */
	void refreshBallisticsView() {
	};

	/**
	 * Removes the Alert dialog listener
	 */
	protected void removeAlertListener() {
		model.removeListener(mAlertListener, Event.ALERTS);
	}

	public void replaceFragment(Fragment fragment) {
		replaceFragment(fragment, null);
	}

	public void replaceFragment(Fragment fragment, String tag) {
		replaceFragment(fragment, tag, false);
	}

	public void replaceFragment(Fragment fragment, String tag, boolean addToBackStack) {
		replaceFragment(fragment, tag, addToBackStack, null);
	}

	/**
	 * Replaces the current fragment with the passed in fragment.
	 *
	 * @param fragment
	 *            the fragment to replace the current fragment with.
	 * @param tag
	 *            the tag of the new fragment.
	 * @param addToBackStack
	 *            true to add the transaction to the back stack.
	 * @param name
	 *            the name of the backstack entry.
	 */
	public void replaceFragment(Fragment fragment, String tag, boolean addToBackStack, String name) {
		// Pending transactions run first so isAdded reflects earlier commits; an already added
		// fragment is skipped.
		try {
			getFragmentManager().executePendingTransactions();
			if (!fragment.isAdded()) {
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				transaction.replace(R.id.fragment_container, fragment, tag);
				if (addToBackStack) {
					transaction.addToBackStack(name);
				}
				transaction.commit();
			}
		} catch (IllegalStateException e) {
			// Ignored, e.g. when called after the activity's state has been saved
		}
	}

	public void replaceFragmentWithFadeTransitions(Fragment fragment, String tag,
			boolean addToBackStack, String name) {
		FragmentTransaction tx = getFragmentManager().beginTransaction();
		tx.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

		if (addToBackStack) {
			tx.addToBackStack(name);
		}

		tx.replace(R.id.fragment_container, fragment, tag);
		tx.commit();
	}

	/**
	 * Adds a fragment to the top of the fragment stack
	 *
	 * @param fragment
	 *            the fragment to be pushed onto the stack
	 */
	public void pushFragment(AbstractFragment fragment) {
		currentFragment = fragment;
		// push and peek act on the head, so the most recently pushed fragment becomes
		// currentFragment.
		fragmentStack.push(currentFragment);
	}

	/**
	 * Removes the most recent fragment in the fragment stack
	 */
	public void popFragment() {
		if (!fragmentStack.isEmpty()) {
			fragmentStack.pop();
			// peek returns null when the last fragment has been popped.
			currentFragment = fragmentStack.peek();
		} else {
			currentFragment = null;
		}
	}

	/**
	 * Returns the fragment at the top of the fragment stack, or null when the stack is empty.
	 */
	public AbstractFragment getCurrentFragment() {
		return currentFragment;
	}


	/**
	 * Hides the toolbar if this page has one
	 */
	public void hideActionBar() {
		if (toolbar != null) {
			toolbar.setVisibility(View.GONE);
		}
	}

	/**
	 * Restores the actionbar if it was hidden on this page
	 */
	public void showActionBar() {
		if (toolbar != null) {
			toolbar.setVisibility(View.VISIBLE);
		}
	}
	
	public boolean getIsDeepLinkStart() {
		return isDeepLinkStart;
	}
	
	public void setIsDeepLinkStart(boolean s) {
		isDeepLinkStart = s;
	}

	@Override
	public void onAction(Destination destination) {
		// Does nothing by default

	}

    /**
     * Sets the notification ID sent with the app start tracking ping.
     * @param notificationId The notification ID
     */
    protected void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

	/**
	 * The time in milliseconds since the first activity of this session was started,
	 * or 0 if that time is not set.
	 */
	public static int timeSinceFirstBoot() {
		// A start time of 0 means no session, for example after the final onStop.
		if(initialAppStartTime == 0) {
			return 0;
		} else {
			// The cast to int wraps after about 24.8 days, since Integer.MAX_VALUE milliseconds is
			// that long.
			return (int) (System.currentTimeMillis() - initialAppStartTime);
		}
	}

	/**
	 * Suppresses only the next session start ping; onStart clears the flag once it has been used.
	 */
	public static void skipAppStartTracking() {
		skipAppStartTracking = true;
	}
}
