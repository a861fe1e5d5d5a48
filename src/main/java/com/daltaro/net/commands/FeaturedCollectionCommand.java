/*
 * Command that fetches a stream with its marquee by URL, sending the current page and the stored
 * observer to Requests.getStreamWithMarquee.
 */
package com.daltaro.net.commands;

import com.daltaro.callbacks.AppException;
import com.daltaro.callbacks2.ResultObserver;
import com.daltaro.net.Requests;

public class FeaturedCollectionCommand extends ApiCommand
{
    FeaturedCollectionCommand(ResultObserver callback, String url) throws AppException
    {
        super(callback);
        mCallback = callback;
        mStreamUrl = url;
    }

    @Override
    public void execute()
    {
        Requests.getStreamWithMarquee(mCallback, mStreamUrl, mPage);
    }
}
