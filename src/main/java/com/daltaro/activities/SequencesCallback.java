package com.daltaro.activities;

import android.os.Message;

import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.WeakCallerObserver;
import com.daltaro.model.Sequence;

import java.util.List;

/**
 * Callback that handles actions when sequences are received by the api within the
 * {@code DeepLinkActivity}
 */
class SequencesCallback extends WeakCallerObserver {
    private final int messageWhat;

    public SequencesCallback(DeepLinkActivity deepLinkActivity, int messageWhat) {
        super(deepLinkActivity);
        this.messageWhat = messageWhat;
    }

    /**
     * Cancels a showing progress dialog and clears mDeepLink, so a failed lookup leaves no pending
     * deep link.
     */
    public void handleFailure(ApiException ex, DeepLinkActivity activity) {
        if (activity.mProgressDialog != null && activity.mProgressDialog.isShowing()) {
            activity.mProgressDialog.cancel();
        }
        activity.mDeepLink = null;
    }

    /**
     * An empty list is handled like a failed lookup. The message is
     * dropped when no handler is set.
     */
    public void handleSuccess(List<Sequence> sequences, DeepLinkActivity activity) {
        if (sequences.isEmpty()) {
            handleFailure(null, activity);
            return;
        }
        // Only the first sequence is passed on
        Message msg = new Message();
        msg.what = this.messageWhat;
        msg.obj = sequences.get(0);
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
        // Unchecked cast: the API result must be a List of Sequence, and extraVal must be the
        // DeepLinkActivity.
        handleSuccess((List<Sequence>) val, (DeepLinkActivity) extraVal);
    }
}
