/*
 * Counts above-the-fold impressions for stream rows while the list scrolls. For each attached row
 * it measures how much of the list height lies below the row's top on screen. Once that fraction
 * reaches the fragment's threshold, it records the sequence id in the fragment's shared set and
 * sends a tracking ping with the stream id. The fragment clears that set in onResume, so each
 * sequence is pinged at most once per resume.
 */
package com.daltaro.fragments;

import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daltaro.AppUtil;
import com.daltaro.model.Sequence;
import com.daltaro.net.Requests;
import com.daltaro.utils.SequenceProvider;

import java.lang.ref.WeakReference;

class StreamFragment$StreamScrollListener extends RecyclerView.OnScrollListener
{
    protected WeakReference<StreamFragment> mStreamFragment;

    public StreamFragment$StreamScrollListener(StreamFragment streamFragment)
    {
        mStreamFragment = new WeakReference<StreamFragment>(streamFragment);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy)
    {
        StreamFragment streamFragment = mStreamFragment.get();
        if (streamFragment == null)
        {
            return;
        }

        int childCount = recyclerView.getChildCount();

        for (int index = 0; index < childCount; index++)
        {
            View view = recyclerView.getChildAt(index);
            RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
            //determines the fraction of the view that is visible
            Point size = AppUtil.getDisplaySize(streamFragment.getActivity());
            int[] loc = new int[2];
            view.getLocationOnScreen(loc);
            // Example: display height 1920, row top at 1500 and list height 1680 give 420 / 1680 =
            // 0.25; rows higher on screen give larger fractions.
            float fraction = (float) (size.y - loc[1]) / recyclerView.getHeight();

            if (viewHolder instanceof SequenceProvider)
            {
                Sequence sequence = ((SequenceProvider) viewHolder).getSequence();
                if (sequence == null)
                {
                    //stop at the first cell without a sequence, so none of the later cells are counted
                    return;
                }
                //sends a tracking ping once per sequence when its row is above the threshold location
                if (fraction >= streamFragment.mAboveTheFoldFraction
                        && !streamFragment.mViewsAlreadyAtf.contains(sequence.getId()))
                {
                    // The id is recorded even when the sequence has no tracking data, so that row
                    // is not checked again.
                    streamFragment.mViewsAlreadyAtf.add(sequence.getId());
                    if (sequence.getTracking() != null)
                        Requests.sendTrackingPingWithStreamId(sequence.getTracking().getCellView(),
                                sequence.getStreamId());
                }
            }
        }
    }
}
