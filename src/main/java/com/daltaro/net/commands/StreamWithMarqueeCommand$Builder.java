/*
 * Builds a StreamWithMarqueeCommand keyed by stream id, failing with AppException when no
 * non-empty id was provided.
 */
package com.daltaro.net.commands;

import com.daltaro.callbacks.AppException;

public class StreamWithMarqueeCommand$Builder extends ApiCommandBuilder<StreamWithMarqueeCommand>
{
    @Override
    public StreamWithMarqueeCommand build() throws AppException
    {
        verifyStreamInfoProvided();
        return new StreamWithMarqueeCommand(mCallback, mStreamId);
    }
}
