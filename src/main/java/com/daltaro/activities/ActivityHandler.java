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

    private final WeakReference<DeepLinkActivity> activityRef;

    public ActivityHandler(DeepLinkActivity sActivity) {
        activityRef = new WeakReference<>(sActivity);
    }

    @Override
    public void handleMessage(Message msg) {
        DeepLinkActivity activity = activityRef.get();
        if (activity != null) {
            // Cancels any progress dialog still showing before navigating, whatever the message
            // type.
            if (activity.mProgressDialog != null && activity.mProgressDialog.isShowing()) {
                activity.mProgressDialog.cancel();
            }
            // Sends the cold start event only once per deep-link start; the flag is cleared right
            // after sending.
            if (activity.getIsDeepLinkStart()) {
                Model.getInstance().sendColdStartEvent();
                activity.setIsDeepLinkStart(false);
            }
            switch (msg.what) {
                // Types 1, 4 and 17 all open a sequence taken from msg.obj.
                case 1:
                case 4:
                case 17:
                    AppUtil.openSequenceWithIntent(activity, (Sequence) msg.obj, null);
                    break;
                case 2:
                    // Type 2 does something only when the activity is a TopNavHomeActivity; for
                    // any other type of activity it is ignored.
                    if (activity instanceof TopNavHomeActivity) {
                        ((TopNavHomeActivity) activity).loadDiscover();
                    }
                    break;
                case 3:
                    activity.loadEditProfile();
                    break;
                case 5:
                    activity.loadChat((User) msg.obj);
                    break;
                case 6:
                    activity.loadMediaCreation();
                    break;
                case 7:
                    activity.loadPollCreation();
                    break;
                case 8:
                    activity.loadRemix((Sequence) msg.obj);
                    break;
                case 9:
                    activity.loadTextOnlyPost();
                    break;
                case 10:
                    activity.loadHashTagStream();
                    break;
                case 11:
                    activity.loadInbox();
                    break;
                case 12:
                    activity.loadLogin();
                    break;
                case 13:
                    activity.loadNotifications();
                    break;
                case 14:
                    activity.loadResetPassword();
                    break;
                case 15:
                    activity.loadResetPasswordToken();
                    break;
                case 16:
                    activity.loadProfile((User) msg.obj);
                    break;
                case 18:
                    activity.loadSettings();
                    break;
                case 19:
                    activity.loadStream((String) msg.obj);
                    break;
                case 21:
                    activity.loadBrowser();
                    break;
                // Unknown types still cancel the dialog and clear the deep link.
                default:
                    break;
            }
            // Clears the deep link after every message, handled or not, so the same link is not
            // processed a second time.
            activity.mDeepLink = null;
        }
    }
}
