/*
 * Command that fetches a stream together with its marquee by stream id and delivers a
 * StreamWithMarquee to the observer. The URL-based featured collection command calls the same
 * request method.
 */
package com.daltaro.net.commands;

import com.daltaro.callbacks.AppException;
import com.daltaro.callbacks2.ResultObserver;
import com.daltaro.model.StreamWithMarquee;
import com.daltaro.net.Requests;

public class StreamWithMarqueeCommand extends ApiCommand<StreamWithMarquee>
{
    StreamWithMarqueeCommand(ResultObserver<StreamWithMarquee> callback, String streamId) throws AppException
    {
        super(callback);
        mStreamId = streamId;
    }

    @Override
    public void execute()
    {
        Requests.getStreamWithMarquee(mCallback, mStreamId, mPage);
    }
}
