/*
 * Command that loads a Feed for the stored stream id; each execute() requests the page currently
 * held in mPage, so the paging methods from ApiCommand choose which page is fetched.
 */
package com.daltaro.net.commands;

import com.daltaro.callbacks.AppException;
import com.daltaro.callbacks2.ResultObserver;
import com.daltaro.model.Feed;
import com.daltaro.net.Requests;

public class FeedCommand extends ApiCommand<Feed>
{
    FeedCommand(ResultObserver<Feed> callback, String streamId) throws AppException
    {
        super(callback);
        mStreamId = streamId;
    }

    @Override
    public void execute()
    {
        Requests.getFeed(mCallback, mStreamId, mPage);
    }
}
