/*
 * Builds a SequenceLikeCommand that carries only the callback set on this builder.
 */
package com.daltaro.net.commands;

import com.daltaro.callbacks.AppException;

public class SequenceLikeCommand$Builder extends ApiCommandBuilder<SequenceLikeCommand>
{
    @Override
    public SequenceLikeCommand build() throws AppException
    {
        return new SequenceLikeCommand(mCallback);
    }
}
