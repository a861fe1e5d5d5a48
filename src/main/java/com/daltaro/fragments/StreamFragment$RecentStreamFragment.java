/*
 * Stream fragment whose only change from the base is the class name it tags onto the list under
 * the UI-test tag.
 */
package com.daltaro.fragments;

import com.creator.xmen.R;
import com.daltaro.model.ComponentAwareHandler;

public class StreamFragment$RecentStreamFragment extends StreamFragment implements ComponentAwareHandler
{
    @Override
    protected void labelRecyclerViewForTest()
    {
        mListView.setTag(R.id.ui_test_stream_tag, StreamFragment$RecentStreamFragment.class.toString());
    }
}
