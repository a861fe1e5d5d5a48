/*
 * Builds a HashtagStreamCommand from a hashtag, stripping hash characters on input and refusing to
 * build when the resulting tag is empty.
 */
package com.daltaro.net.commands;

import com.daltaro.AppUtil;
import com.daltaro.callbacks.AppException;

public class HashtagStreamCommand$Builder extends ApiCommandBuilder<HashtagStreamCommand>
{
    private String mBuildErrMsg = this.getClass() + " requires the "
            + "following dependencies: valid page value, hashtag";

    @Override
    public HashtagStreamCommand build() throws AppException
    {
        if (AppUtil.isEmpty(mHashtag))
        {
            throw new AppException(HashtagStreamCommand.class + mBuildErrMsg);
        }

        return new HashtagStreamCommand(mCallback, mHashtag);
    }

    @Override
    public HashtagStreamCommand$Builder hashtag(String value)
    {
        // Removes every '#', so "#music" becomes "music" and a tag made only of '#' characters
        // ends up empty.
        mHashtag = value.replaceAll("#", "");
        return this;
    }
}
