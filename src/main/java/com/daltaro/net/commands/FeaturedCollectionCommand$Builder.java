/*
 * Builds a FeaturedCollectionCommand from the stream URL given at construction, passing only the
 * callback and that URL to the command.
 */
package com.daltaro.net.commands;

import com.daltaro.callbacks.AppException;
import com.sileria.util.Utils;

public class FeaturedCollectionCommand$Builder extends ApiCommandBuilder<FeaturedCollectionCommand>
{
    public FeaturedCollectionCommand$Builder(String streamUrl)
    {
        mStreamUrl = streamUrl;
    }

    @Override
    public FeaturedCollectionCommand build() throws AppException
    {
        // An empty URL is rejected at build time instead of reaching the request.
        if (Utils.isEmpty(mStreamUrl))
        {
            throw new AppException(
                    FeaturedCollectionCommand.class
                            + " requires the following dependencies: stream url");
        }
        return new FeaturedCollectionCommand(mCallback, mStreamUrl);
    }
}
