/*
 * Builds a FeedCommand after checking that a non-empty stream id was supplied through streamId().
 */
package com.daltaro.net.commands;

import com.daltaro.callbacks.AppException;

public class FeedCommand$Builder extends ApiCommandBuilder<FeedCommand>
{
    @Override
    public FeedCommand build() throws AppException
    {
        verifyStreamInfoProvided();
        return new FeedCommand(mCallback, mStreamId);
    }
}
