/*
 * Base for paged network commands. Subclasses store request parameters in the shared protected
 * fields and implement execute(), which reads mPage and mCallback. The paging methods change mPage
 * before delegating to execute(), so executeFirstPage resets the counter and executeNextPage
 * advances it.
 */
package com.daltaro.net.commands;

import com.daltaro.callbacks.AppException;
import com.daltaro.callbacks2.ResultObserver;
import com.daltaro.model.Stream;

public abstract class ApiCommand<T>
{
    protected int mPage = 1;
    /**
     * Page that executeFirstPage resets to; subclasses whose paging starts at zero set both this
     * and mPage to 0.
     */
    protected int mFirstPage = 1;

    protected Stream mStream;
    protected ResultObserver<T> mCallback;

    protected String mUserId;
    protected String mHashtag;
    protected String mStreamId;
    protected String mStreamUrl;

    /**
     * A null observer is rejected at construction, so a new command always starts with an observer
     * to pass on.
     */
    protected ApiCommand(ResultObserver<T> callback) throws AppException
    {
        if(callback == null)
        {
            throw new AppException("ApiCommand requires a non-null ApiCallback object");
        }
        mCallback = callback;
    }

    public int getPage()
    {
        return mPage;
    }

    public ApiCommand<T> hashtag(String value)
    {
        this.mHashtag = value;
        return this;
    }

    public ApiCommand<T> page(int value)
    {
        mPage = value;
        return this;
    }

    public ApiCommand<T> userid(String value)
    {
        this.mUserId = value;
        return this;
    }

    public ApiCommand<T> streamId(String value)
    {
        this.mStreamId = value;
        return this;
    }

    public ApiCommand<T> callback(ResultObserver value)
    {
        this.mCallback = value;
        return this;
    }

    public abstract void execute();

    public void executeFirstPage()
    {
        mPage = mFirstPage;
        execute();
    }

    /**
     * Incrementing before execute() means the first call after executeFirstPage requests
     * mFirstPage + 1, for example page 2 when counting starts at 1.
     */
    public void executeNextPage()
    {
        mPage++;
        execute();
    }
}
