/*
 * Builds a StreamByIdCommand once verifyStreamInfoProvided confirms that a non-empty stream id was
 * set.
 */
package com.daltaro.net.commands;

import com.daltaro.callbacks.AppException;

public class StreamByIdCommand$Builder extends ApiCommandBuilder<StreamByIdCommand>
{
    @Override
    public StreamByIdCommand build() throws AppException
    {
        verifyStreamInfoProvided();
        return new StreamByIdCommand(mCallback, mStreamId);
    }
}
