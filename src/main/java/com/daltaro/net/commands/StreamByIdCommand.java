/*
 * Command that loads a list of sequences for a stream id through Requests.getSequenceStream,
 * sending the page in mPage so the paging methods of ApiCommand choose which slice reaches the
 * observer.
 */
package com.daltaro.net.commands;

import com.daltaro.callbacks.AppException;
import com.daltaro.callbacks2.ResultObserver;
import com.daltaro.model.Sequence;
import com.daltaro.net.Requests;

import java.util.List;

public class StreamByIdCommand extends ApiCommand<List<Sequence>>
{
    StreamByIdCommand(ResultObserver<List<Sequence>> callback, String streamId) throws AppException
    {
        super(callback);
        mStreamId = streamId;
    }

    @Override
    public void execute()
    {
        Requests.getSequenceStream(mCallback, mStreamId, mPage);
    }
}
