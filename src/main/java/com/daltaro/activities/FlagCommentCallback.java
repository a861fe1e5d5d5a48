/*
 * Tells the user on a ContentPage how flagging a comment turned out. The overridden hooks cast
 * their second argument to ContentPage and pass it on: a failure shows a long toast and hands the
 * error to AppUtil.handleError, and a success shows a long toast.
 */
package com.daltaro.activities;

import android.widget.Toast;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.WeakCallerObserver;
import com.daltaro.model.Comment;
import com.sileria.android.Resource;

class FlagCommentCallback extends WeakCallerObserver {
    FlagCommentCallback(ContentPage obj) {
        super(obj);
    }

    public void showFlagFailure(final ApiException e, final ContentPage page) {
        Toast.makeText(page,
                Resource.getString(R.string.flag_failed),
                Toast.LENGTH_LONG).show();

        AppUtil.handleError(e);
    }

    public void showFlagSuccess(final Comment comment, final ContentPage page) {
        Toast.makeText(page,
                Resource.getString(R.string.flag_successful),
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFailureCalled(ApiException exception, Object obj) {
        showFlagFailure(exception, (ContentPage) obj);
    }

    @Override
    public void onSuccessCalled(Object message, Object obj) {
        showFlagSuccess((Comment) message, (ContentPage) obj);
    }
}
