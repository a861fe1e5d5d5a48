/*
 * Shared state and chained setters for the concrete builders, which read these fields in build()
 * and copy the ones they need into a new command. Each setter changes the builder and returns it,
 * so calls can chain in any order before build().
 */
package com.daltaro.net.commands;

import com.daltaro.callbacks.AppException;
import com.daltaro.callbacks2.ResultObserver;
import com.daltaro.model.Stream;
import com.sileria.util.Utils;

public abstract class ApiCommandBuilder<C extends ApiCommand>
        implements ApiCommand$Builder<C>
{
    protected int mPage = 1;
    protected Stream mStream;
    protected ResultObserver mCallback;
    protected String mUserId;
    protected String mHashtag;
    protected String mStreamId;
    protected String mStreamUrl;

    @Override
    public ApiCommand$Builder<C> callback(ResultObserver value)
    {
        mCallback = value;
        return this;
    }

    @Override
    public ApiCommand$Builder<C> streamId(String value)
    {
        mStreamId = value;
        return this;
    }

    @Override
    public ApiCommand$Builder<C> page(int value)
    {
        mPage = value;
        return this;
    }

    public ApiCommand$Builder<C> hashtag(String value)
    {
        mHashtag = value;
        return this;
    }

    /**
     * Throws AppException when streamId was never set or is empty; builders for commands keyed by
     * stream id call this first in build().
     */
    protected void verifyStreamInfoProvided() throws AppException
    {
        if (Utils.isEmpty(mStreamId))
        {
            throw new AppException(
                    this.getClass()
                            + " requires the following dependencies: streamId");
        }
    }
}
