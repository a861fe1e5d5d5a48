/*
 * Command that loads a feed page for a Stream object. It reads the stream URL when execute() runs
 * rather than at construction, so the request uses whatever URL the stream returns at that moment.
 */
package com.daltaro.net.commands;

import com.daltaro.callbacks.AppException;
import com.daltaro.callbacks2.ResultObserver;
import com.daltaro.model.Stream;
import com.daltaro.net.Requests;

public class RecentStreamCommand extends ApiCommand
{
    RecentStreamCommand(ResultObserver callback, Stream stream, int page) throws AppException
    {
        super(callback);
        mCallback = callback;
        mStream = stream;
        mPage = page;
    }

    @Override
    public void execute()
    {
        Requests.getFeed(mCallback, mStream.getStreamUrl(), mPage);
    }
}
