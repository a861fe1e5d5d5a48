/*
 * Reports the result of a repost request with a long toast on the activity given to the
 * constructor, and a failure also passes the exception to the shared error handler. The activity
 * reaches each handler as a parameter from the WeakCallerObserver base.
 */
package com.daltaro.adapters.viewholders;

import android.app.Activity;
import android.widget.Toast;

import com.creator.xmen.R;
import com.daltaro.callbacks2.WeakCallerObserver;
import com.daltaro.callbacks.ApiException;
import com.daltaro.AppUtil;
import com.sileria.android.Resource;

class RepostCallback extends WeakCallerObserver<Object, Activity>
{
    RepostCallback(Activity a)
    {
        super(a);
    }

    @Override
    public void onFailureCalled(ApiException v, Activity a)
    {
        Toast.makeText(a, Resource.getString(R.string.repost_failed), Toast.LENGTH_LONG).show();
        AppUtil.handleError(v);
    }

    @Override
    public void onSuccessCalled(Object value, Activity a)
    {
        Toast.makeText(a, Resource.getString(R.string.repost_successful), Toast.LENGTH_LONG).show();
    }
}
