/*
 * Builds a FetchTrendingUserCommand for one user, taking the id from the User passed in and
 * rejecting an empty id at build time.
 */
package com.daltaro.net.commands;

import com.daltaro.callbacks.AppException;
import com.daltaro.model.festival.User;
import com.sileria.util.Utils;

public class FetchTrendingUserCommand$Builder extends ApiCommandBuilder<FetchTrendingUserCommand>
{
    /**
     * The id is read once here, so a later change to the User's id does not reach this builder.
     */
    public FetchTrendingUserCommand$Builder(User user)
    {
        mUserId = user.getId();
    }

    @Override
    public FetchTrendingUserCommand build() throws AppException
    {
        if (Utils.isEmpty(mUserId))
        {
            throw new AppException(
                    FetchTrendingUserCommand.class
                            + " requires the following dependencies: userId");
        }
        return new FetchTrendingUserCommand(mCallback, mUserId);
    }
}
