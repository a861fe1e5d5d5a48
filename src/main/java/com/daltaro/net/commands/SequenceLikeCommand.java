/*
 * Command holding only an observer typed to Object; it takes no stream, user or page parameters.
 */
package com.daltaro.net.commands;

import com.daltaro.callbacks.AppException;
import com.daltaro.callbacks2.ResultObserver;

public class SequenceLikeCommand extends ApiCommand<Object>
{
    SequenceLikeCommand(ResultObserver<Object> callback) throws AppException
    {
        super(callback);
    }
    
    @Override
    public void execute()
    {
    }
}
