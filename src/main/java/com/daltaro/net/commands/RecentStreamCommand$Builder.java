/*
 * Builds a RecentStreamCommand from a Stream and an item offset, converting the offset into a
 * one-based page number before build() checks its inputs.
 */
package com.daltaro.net.commands;

import com.daltaro.AppConfig;
import com.daltaro.callbacks.AppException;
import com.daltaro.model.Stream;

public class RecentStreamCommand$Builder extends ApiCommandBuilder<RecentStreamCommand>
{
    public RecentStreamCommand$Builder(Stream stream, int page)
    {
        mStream = stream;
        // Integer division maps an item offset to a page: if SEQUENCE_PER_PAGE were 20, an offset
        // of 45 would give 45 / 20 + 1 = page 3, and offsets 0 to 19 would all give page 1.
        mPage = (page / AppConfig.SEQUENCE_PER_PAGE) + 1;
    }

    @Override
    public RecentStreamCommand build() throws AppException
    {
        if (mStream == null || mPage < 0)
        {
            throw new AppException(RecentStreamCommand.class
                    + " requires the following dependencies:"
                    + " stream Url or positive page number -> "
                    + mStream + " " + mPage);

        }
        return new RecentStreamCommand(mCallback, mStream, mPage);
    }
}
