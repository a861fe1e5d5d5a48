/*
 * Builds a GetLikedPostsCommand with no required parameters; only the callback set on the builder
 * is used.
 */
package com.daltaro.net.commands;

import com.daltaro.callbacks.AppException;

public class GetLikedPostsCommand$Builder extends ApiCommandBuilder<GetLikedPostsCommand>
{
    @Override
    public GetLikedPostsCommand build() throws AppException
    {
        return new GetLikedPostsCommand(mCallback);
    }
}
