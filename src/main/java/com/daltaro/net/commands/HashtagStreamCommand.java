/*
 * Command that requests the sequences for one hashtag, calling Requests.getSequenceByHashtags with
 * the observer, the current page and the stored tag.
 */
package com.daltaro.net.commands;

import com.daltaro.callbacks.AppException;
import com.daltaro.callbacks2.ResultObserver;
import com.daltaro.model.SequencesForHashtag;
import com.daltaro.net.Requests;

public class HashtagStreamCommand extends ApiCommand<SequencesForHashtag>
{
    HashtagStreamCommand(ResultObserver<SequencesForHashtag> callback, String hashTag) throws AppException
    {
        super(callback);
        mCallback = callback;
        mHashtag = hashTag;
    }

    @Override
    public void execute()
    {
        Requests.getSequenceByHashtags(mCallback, mPage, mHashtag);
    }
}
