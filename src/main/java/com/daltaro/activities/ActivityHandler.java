/*
 * Turns each deep link request message into a screen change on a DeepLinkActivity that is held
 * only weakly, so messages that arrive after the activity has been collected do nothing. Before
 * dispatching, it cancels any progress dialog that is showing. If the activity reports a deep link
 * cold start, it sends the cold start event once and clears the flag. The message's what code
 * picks one load method, and msg.obj carries its argument (a Sequence, User or String) for the
 * cases that take one. Every message, including an unknown code, ends with the activity's
 * mDeepLink set to null.
 */
package com.daltaro.activities;

import android.os.Handler;
import android.os.Message;

import com.daltaro.AppUtil;
import com.daltaro.model.Model;
import com.daltaro.model.Sequence;
import com.daltaro.model.festival.User;

import java.lang.ref.WeakReference;

// Dispatches deep link UI requests to the activity
class ActivityHandler extends Handler {

    /**
     * Weak so that a queued message does not keep a finished activity in memory.
     */
    private final WeakReference<DeepLinkActivity> activityRef;

    public ActivityHandler(DeepLinkActivity sActivity) {
        activityRef = new WeakReference<>(sActivity);
    }

    @Override
    public void handleMessage(Message msg) {
        // Null once the activity has been garbage collected, in which case the whole message is
        // dropped without side effects.
        DeepLinkActivity activity = activityRef.get();
        if (activity != null) {
            if (activity.mProgressDialog != null && activity.mProgressDialog.isShowing()) {
                activity.mProgressDialog.cancel();
            }
            // Clearing the flag right after sending means later messages, even ones with other
            // codes, never report a second cold start.
            if (activity.getIsDeepLinkStart()) {
                Model.getInstance().sendColdStartEvent();
                activity.setIsDeepLinkStart(false);
            }
            switch (msg.what) {
                // These three all open a sequence taken from msg.obj.
                case DeepLinkActivity.LOAD_DEEP_LINK_ADDCOMMENT:
                case DeepLinkActivity.LOAD_DEEP_LINK_COMMENT:
                case DeepLinkActivity.LOAD_DEEP_LINK_SEQUENCE:
                    AppUtil.openSequenceWithIntent(activity, (Sequence) msg.obj, null);
                    break;
                case DeepLinkActivity.LOAD_DEEP_LINK_DISCOVER:
                    // Discover does something only when the activity is a TopNavHomeActivity; for
                    // any other type of activity it is ignored.
                    if (activity instanceof TopNavHomeActivity) {
                        ((TopNavHomeActivity) activity).loadDiscover();
                    }
                    break;
                case DeepLinkActivity.LOAD_DEEP_LINK_EDITPROFILE:
                    activity.loadEditProfile();
                    break;
                case DeepLinkActivity.LOAD_DEEP_LINK_COMPOSE:
                    // For compose, msg.obj must hold a User; a different object type throws
                    // ClassCastException here.
                    activity.loadChat((User) msg.obj);
                    break;
                case DeepLinkActivity.LOAD_DEEP_LINK_CREATEMEDIA:
                    activity.loadMediaCreation();
                    break;
                case DeepLinkActivity.LOAD_DEEP_LINK_CREATEPOLL:
                    activity.loadPollCreation();
                    break;
                case DeepLinkActivity.LOAD_DEEP_LINK_CREATEREMIX:
                    // Remix expects a Sequence in msg.obj, like the three sequence cases above.
                    activity.loadRemix((Sequence) msg.obj);
                    break;
                case DeepLinkActivity.LOAD_DEEP_LINK_CREATETEXT:
                    activity.loadTextOnlyPost();
                    break;
                case DeepLinkActivity.LOAD_DEEP_LINK_HASHTAG:
                    activity.loadHashTagStream();
                    break;
                case DeepLinkActivity.LOAD_DEEP_LINK_INBOX:
                    activity.loadInbox();
                    break;
                case DeepLinkActivity.LOAD_DEEP_LINK_LOGIN:
                    activity.loadLogin();
                    break;
                case DeepLinkActivity.LOAD_DEEP_LINK_NOTIFICATIONS:
                    activity.loadNotifications();
                    break;
                case DeepLinkActivity.LOAD_DEEP_LINK_PASSWORDRESET:
                    activity.loadResetPassword();
                    break;
                case DeepLinkActivity.LOAD_DEEP_LINK_PASSWORDRESETTOKEN:
                    activity.loadResetPasswordToken();
                    break;
                case DeepLinkActivity.LOAD_DEEP_LINK_PROFILE:
                    activity.loadProfile((User) msg.obj);
                    break;
                case DeepLinkActivity.LOAD_DEEP_LINK_SETTINGS:
                    activity.loadSettings();
                    break;
                case DeepLinkActivity.LOAD_DEEP_LINK_STREAM:
                    // The stream case is the only one whose argument is a String.
                    activity.loadStream((String) msg.obj);
                    break;
                case DeepLinkActivity.LOAD_DEEP_LINK_WEBBROWSER:
                    activity.loadBrowser();
                    break;
                // Unknown codes fall through to the shared cleanup below, so they still clear the
                // progress dialog and mDeepLink.
                default:
                    break;
            }
            // Runs after every handled message, whatever its code.
            activity.mDeepLink = null;
        }
    }
}
