/*
 * Shows channel streams as collection tiles drawn by CollectionRenderer and takes the rest of its
 * behaviour from ChannelAdapter. Binding the first row also ends the performance timings for
 * stream load, stream refresh and app start.
 */
package com.daltaro.adapters;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.daltaro.fragments.ChannelFragment;
import com.daltaro.model.PerfAnalytics$Event;
import com.daltaro.model.PerfAnalytics;
import com.daltaro.model.Sequence;

public class CollectionAdapter extends ChannelAdapter
{
	public CollectionAdapter(AbsListView list, SwipeRefreshLayout swipe, ChannelFragment frag)
	{
		super(list, swipe, frag);
	}
	
    @Override
    public View getView(int position, View reusableView, ViewGroup parent)
    {
		CollectionRenderer renderer;
		// Any non-null recycled view is cast to CollectionRenderer, so the list must only hold
		// views made here.
		if (reusableView == null)
			renderer = new CollectionRenderer(this);
		else
			renderer = (CollectionRenderer) reusableView;

        final Sequence stream = getItem(position);
		renderer.setStream(stream);
        
        // Binding row 0 ends the load and refresh timings for that stream's id, and the app-start
        // timing.
        if (position == 0)
        {
            String streamId = stream.getStreamId();
            PerfAnalytics.endTrackingFor(PerfAnalytics$Event.STREAM_LOAD, streamId);
            PerfAnalytics.endTrackingFor(PerfAnalytics$Event.STREAM_REFRESH, streamId);
            PerfAnalytics.endTrackingFor(PerfAnalytics$Event.APP_START);
        }
		return renderer;
    }
}
