/*
 * Result observer for a follow request on one hashtag. On success it tells the shared Model that
 * the stored tag was followed, and on failure it passes the error to AppUtil.handleError.
 */
package com.daltaro.adapters;

import com.daltaro.AppUtil;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.ResultObserver;
import com.daltaro.model.Model;

class HashtagAdapter$HashtagFollowCallback implements ResultObserver<Object>
{
    private final String mTag;

    public HashtagAdapter$HashtagFollowCallback(String tag)
    {
        this.mTag = tag;
    }

    @Override
    public void onFailure(ApiException error)
    {
        AppUtil.handleError(error);
    }

    @Override
    public void onSuccess(Object result)
    {
        Model.getInstance().notifyHashtagChanged(Model.Event.HASHTAG_FOLLOWED, mTag);
    }
}
