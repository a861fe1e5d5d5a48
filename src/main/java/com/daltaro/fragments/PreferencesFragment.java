/*
 * Builds the settings screen from an XML preference resource. In production builds it strips
 * developer-only entries; otherwise it wires listeners that switch the backend or the demo-app
 * flag. Taps on entries open other destinations, push a liked-posts stream, send a support mail,
 * or reset the token init state. When the shared model has init data, the preference list sits
 * above a logout button and a version label. The logout flow runs through the model: the button
 * calls logout and shows a progress dialog. The LOGOUT listener, registered only between onResume
 * and onPause, then closes the dialog and opens the login page, or reports a failure.
 */
package com.daltaro.fragments;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.creator.xmen.R;
import com.daltaro.UIFactory;
import com.daltaro.AppConfig;
import com.daltaro.AppUtil;
import com.daltaro.Destination;
import com.daltaro.SessionPreferences;
import com.daltaro.Toolkit;
import com.daltaro.model.Model;
import com.daltaro.model.Model.Event;
import com.daltaro.model.Model.ModelListener;
import com.daltaro.net.BackendEndpoint;
import com.sileria.android.Resource;

public class PreferencesFragment extends PreferenceFragment implements OnClickListener, ModelListener {
	/**
	 * Keys passed to findPreference; each must match a key in the preferences XML, otherwise the
	 * lookup returns null.
	 */
	private static final String BACKEND_PREFERENCE = "backend";
	private static final String CHANGE_PASSWORD_PREFERENCE = "change_password";
	private static final String SETTINGS_PREFERENCE = "settings";
	private static final String PUSH_NOTIFICATION_PREFERENCE = "push_notifications";
	private static final String FEEDBACK_PREFERENCE = "settings_feedback";
	private static final String POSTS_LIKED_PREFERENCE = "liked_posts";
	private static final String EXPERIMENT_PREFERENCE = "experiments";
	private static final String DEMO_APP_PREFERENCE = "demo_app";
    private static final String FORCE_SILENT_LOGIN_PREFERENCE = "force_silent_login";
	Model mModel;

	/**
	 * Host activity captured in onCreate and used for toasts, the progress dialog and destination
	 * launches.
	 */
	private Activity mCtx;
	/**
	 * Null until the first logout tap, then reused for later taps.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * Kept so onPreferenceTreeClick can tell which entry was tapped by reference identity.
	 */
	private Preference mChangePasswordPreference;
	private Preference mPushNotificationPreference;
	private Preference mFeedbackPreference;
	private Preference mPostsLikedPreference;
	private Preference mExperimentPreference;
    private Preference mForceSilentLoginPreference;
	SessionPreferences mSharedPreferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mModel = Model.getInstance();

		mCtx = getActivity();

		// Must run before the findPreference calls below, which only see entries already loaded
		// from the resource.
		addPreferencesFromResource(R.xml.preferences);

		mSharedPreferences = Toolkit.getInstance().getSettings();

		Preference backendPreference = this.findPreference(BACKEND_PREFERENCE);
		mExperimentPreference = this.findPreference(EXPERIMENT_PREFERENCE);
        mForceSilentLoginPreference = findPreference(FORCE_SILENT_LOGIN_PREFERENCE);
		mChangePasswordPreference = this.findPreference(CHANGE_PASSWORD_PREFERENCE);
		mFeedbackPreference = this.findPreference(FEEDBACK_PREFERENCE);
		mPushNotificationPreference = this.findPreference(PUSH_NOTIFICATION_PREFERENCE);
		mPostsLikedPreference = this.findPreference(POSTS_LIKED_PREFERENCE);
		Preference demoAppPreference = this.findPreference(DEMO_APP_PREFERENCE);
		// If the settings category is absent, neither the production filtering nor the developer
		// listeners are applied.
		PreferenceCategory pc = (PreferenceCategory) this.findPreference(SETTINGS_PREFERENCE);

        if (pc != null) {
            // Developer-only preferences are hidden in production builds
            if (AppConfig.BUILD_TYPE.equals("PROD")) {
                // Each entry is checked for null, so an entry missing from the XML is simply
                // skipped.
                if (backendPreference != null) {
                    pc.removePreference(backendPreference);
                }
                if (mExperimentPreference != null) {
                    pc.removePreference(mExperimentPreference);
                }
                if (mForceSilentLoginPreference != null) {
                    pc.removePreference(mForceSilentLoginPreference);
                }
                if (demoAppPreference != null) {
                    pc.removePreference(demoAppPreference);
                }
            } else {
                if (backendPreference != null) {
                    backendPreference.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
                        @Override
                        public boolean onPreferenceChange(Preference preference, Object newValue) {
                            // Logs out before storing the new backend, so the current session ends
                            // first.
                            mModel.logout();

                            // newValue is the selected string and must equal a BackendEndpoint
                            // constant name, or valueOf throws IllegalArgumentException.
                            mSharedPreferences.setBackend(BackendEndpoint.valueOf((String) newValue));
                            Toast.makeText(getActivity(), getText(R.string.settings_change), Toast.LENGTH_LONG).show();
                            // Returning false stops the framework from persisting the value
                            // itself; the choice is stored only through setBackend.
                            return false;
                        }
                    });
                }

                if (demoAppPreference != null) {
                    demoAppPreference.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
                        @Override
                        public boolean onPreferenceChange(Preference preference, Object newValue) {
                            // Returning true lets the framework persist the checked state as well
                            // as the settings store.
                            mSharedPreferences.setDemoApp((Boolean) newValue);
                            return true;
                        }
                    });
                }
            }
        }
    }

	/**
	 * Clears the token init state and confirms with a toast; reached only from its preference
	 * entry, which production builds remove.
	 */
	private void forceSilentLogin() {
        mSharedPreferences.clearTokenInit();
        Toast.makeText(mCtx, R.string.force_silent_login_msg, Toast.LENGTH_LONG).show();
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view;
		// Without init data the plain preference view is returned, with no logout button or
		// version label.
		if (mModel.getInitData() == null) {
			view = super.onCreateView(inflater, container, savedInstanceState);
		} else {
			RelativeLayout rl = (RelativeLayout) inflater.inflate(R.layout.fragment_preferences, container, false);
			view = rl;

			Button logoutButton = (Button) view.findViewById(R.id.log_out);
			logoutButton.setOnClickListener(this);
			logoutButton.setTypeface(UIFactory.getTypeface(UIFactory.BUTTON_FONT));
			logoutButton.setTextSize(UIFactory.BUTTON_STYLE.getFontSize());
			String accountType = mSharedPreferences.getAccountType();
			// Any account type other than "default" hides the change-password entry.
			if (!accountType.equals("default")) {
				if (mChangePasswordPreference != null) {
					PreferenceCategory pc = (PreferenceCategory) this.findPreference(SETTINGS_PREFERENCE);
					pc.removePreference(mChangePasswordPreference);
				}
			}

			TextView tv = (TextView) view.findViewById(R.id.version);
			tv.setText(getString(R.string.version_x, Resource.getVersionName()));
			UIFactory.applyStyle(tv, UIFactory.VERSION_TEXT_STYLE);

			View prefView = super.onCreateView(inflater, container, savedInstanceState);
			if (prefView == null) {
				rl.addView(tv, -1, -2);
			}

			// -1 is MATCH_PARENT, so the preference list fills the space above the logout button.
			RelativeLayout.LayoutParams lParam = new RelativeLayout.LayoutParams(-1, -1);
			lParam.addRule(RelativeLayout.ABOVE, R.id.log_out);
			rl.addView(prefView, lParam);
		}

		return view;
	}

	@Override
	public void onModelChanged(Model aModel, Event aEvent, Object aEventData) {
		// Only LOGOUT is handled; an open dialog means the logout was started from this screen, so
		// only then does it navigate to login.
		if (aEvent == Event.LOGOUT) {
			if ((mProgressDialog != null) && mProgressDialog.isShowing()) {
				mProgressDialog.cancel();
				AppUtil.openLoginPage();
			}
		}
	}

	@Override
	public void onModelFailure(Model aModel, Event aEvent, Throwable aThrowable) {
		// Any failure reported to this listener is treated as a failed logout: the shared error
		// handler runs, the dialog closes and a toast is shown.
		AppUtil.handleError(aThrowable);
		mProgressDialog.cancel();

		Toast.makeText(mCtx, R.string.msg_logout_failure, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with onResume, so model events reach this fragment only while it is in the
		// foreground.
		mModel.removeListener(this, Event.LOGOUT);
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		// Entries are matched by reference, so a tap on an entry not held in a field falls through
		// to the default handling.
		if (preference == mPushNotificationPreference) {
			AppUtil.openDestination(mCtx, Destination.PUSH_NOTIFICATION_CHANGE);
		} else if (preference == mChangePasswordPreference) {
			AppUtil.openDestination(mCtx, Destination.CHANGE_PASSWORD);
		} else if (preference == mFeedbackPreference) {
			sendSupportMail(mCtx);
		} else if (preference == mPostsLikedPreference) {
			String headerText = getString(R.string.liked_posts);
			DynamicStreamFragment dynamicStreamFragment = DynamicStreamFragment.getLikedPostsFragment(headerText);
			FragmentManager supportFragmentManager = this.getFragmentManager();
			FragmentTransaction fTrans = supportFragmentManager.beginTransaction();
			// Added to the back stack, so pressing back returns to the settings screen.
			fTrans.replace(R.id.fragment_container, dynamicStreamFragment).addToBackStack(null).commit();
		} else if (preference == mExperimentPreference) {
			AppUtil.openDestination(mCtx, Destination.EXPERIMENTS);
		} else if (preference == mForceSilentLoginPreference) {
            forceSilentLogin();
        }

		// Always delegates, so the framework's default handling still runs after each branch
		// above.
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	@Override
	public void onResume() {
		super.onResume();
		mModel.addListener(this, Event.LOGOUT);
	}

	/** The feedback mail to the template's support address, with the device and app versions. */
	public static void sendSupportMail(Context context) {
		Resources res = context.getResources();

		String appName = res.getString(context.getApplicationInfo().labelRes);
		String version = Toolkit.getInstance().getVersionName();

		// The feedback entry is reachable even when the plain layout was built without init data;
		// in that case the mail is opened with no recipient.
		String supportAddress = Model.getInstance().getInitData() != null ? Model.getInstance().getInitData().getEmailSupport() : "";
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.fromParts("mailto", supportAddress, null));

		String title = res.getString(R.string.settings_support_subject, appName);
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);

		// The body gets device model and board, OS release, app name, version name and build
		// number, in that order.
		String message = res.getString(R.string.settings_support_body, Build.MODEL + " " + Build.BOARD, Build.VERSION.RELEASE, appName, version, AppConfig.BUILD_NUMBER);
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);

		context.startActivity(emailIntent);
	}

	@Override
	public void onClick(View v) {
		//perform Logout
		mModel.logout();
		// Created once and reused.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(mCtx);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setMessage(mCtx.getString(R.string.msg_logout));
		}
		// Stays visible until onModelChanged receives LOGOUT or onModelFailure cancels it.
		mProgressDialog.show();
	}
}
