/*
 * Command that requests the sequences posted by one user, passing the stored user id and current
 * page to Requests.getSequenceByUser with the stored observer.
 */
package com.daltaro.net.commands;

import com.daltaro.callbacks.AppException;
import com.daltaro.callbacks2.ResultObserver;
import com.daltaro.net.Requests;

public class FetchTrendingUserCommand extends ApiCommand
{
    FetchTrendingUserCommand(ResultObserver callback, String userId) throws AppException
    {
        super(callback);
        mCallback = callback;
        mUserId = userId;
    }

    @Override
    public void execute()
    {
        Requests.getSequenceByUser(mCallback, mUserId, mPage);
    }
}
