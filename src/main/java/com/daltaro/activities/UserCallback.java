/*
 * Relays the result of a user lookup to a DeepLinkActivity. onSuccessCalled casts the raw result
 * to a list of users and posts the first one to the activity's mDeepLinkHandler, using the what
 * code given at construction. onFailureCalled cancels a progress dialog that is showing and clears
 * mDeepLink.
 */
package com.daltaro.activities;

import android.os.Message;

import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.WeakCallerObserver;
import com.daltaro.model.festival.User;

import java.util.List;

/**
 * Callback that handles actions when users are received by the api within the
 * {@code DeepLinkActivity}
 */
class UserCallback extends WeakCallerObserver {
    private int messageWhat;

    UserCallback(DeepLinkActivity activity, int messageWhat) {
        super(activity);
        this.messageWhat = messageWhat;
    }

    public void handleFailure(ApiException ex, DeepLinkActivity activity) {
        if (activity.mProgressDialog != null && activity.mProgressDialog.isShowing()) {
            activity.mProgressDialog.cancel();
        }
        activity.mDeepLink = null;
    }

    public void handleSuccess(List<User> users, DeepLinkActivity activity) {
        // Only the first user is passed on
        Message msg = new Message();
        msg.what = messageWhat;
        // Expects a non-empty list; an empty one makes get(0) throw.
        msg.obj = users.get(0);
        // Without a handler the message is simply not sent.
        if (activity.mDeepLinkHandler != null) {
            activity.mDeepLinkHandler.sendMessage(msg);
        }
    }

    @Override
    public void onFailureCalled(ApiException ex, Object extraVal) {
        handleFailure(ex, (DeepLinkActivity) extraVal);
    }

    @Override
    public void onSuccessCalled(Object val, Object extraVal) {
        handleSuccess((List<User>) val, (DeepLinkActivity) extraVal);
    }
}
