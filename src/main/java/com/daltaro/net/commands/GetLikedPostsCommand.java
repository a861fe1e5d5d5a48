/*
 * Command that fetches the liked sequences page by page, with paging counted from zero.
 */
package com.daltaro.net.commands;

import com.daltaro.callbacks.AppException;
import com.daltaro.callbacks2.ResultObserver;
import com.daltaro.model.Sequence;
import com.daltaro.net.Requests;

import java.util.List;

public class GetLikedPostsCommand extends ApiCommand<List<Sequence>>
{
    GetLikedPostsCommand(ResultObserver<List<Sequence>> callback) throws AppException
    {
        super(callback);
        mFirstPage = 0; // liked post pagination starts with 0
        // Starting mPage at 0 as well makes the first execute() request page 0, and
        // executeNextPage then moves to page 1.
        mPage = 0;
    }

    @Override
    public void execute()
    {
        Requests.getLikedPosts(mCallback, mPage);
    }
}
