/*
 * Binds Sequence items of a refreshable list to reused ChannelRenderer cells and, whenever the
 * first row is bound, ends the performance timers for stream load, stream refresh and app start.
 */
package com.daltaro.adapters;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.daltaro.fragments.ChannelFragment;
import com.daltaro.model.PerfAnalytics;
import com.daltaro.model.PerfAnalytics$Event;
import com.daltaro.model.Sequence;
import com.sileria.android.Tools;

/**
 * Channel adapter.
 */

public class ChannelAdapter extends AbstractRollAdapter<Sequence> {

    protected final Tools mTools = new Tools(ctx);
	protected int iconSize = -1;

	protected ChannelFragment mFrag;
	
    /**
     * ChannelAdapter constructor.
     *
     */
    public ChannelAdapter(final AbsListView list, final SwipeRefreshLayout refresh, ChannelFragment f) {
        super(list.getContext(), list, refresh, null);
        this.mFrag = f;
    }

    /**
     * Each ChannelRenderer reads this value in its constructor, so it must be set before cells are
     * created. The default of -1 is otherwise passed on as the image width and height.
     */
    public void setIconSize(int iconSize) {
    	this.iconSize = iconSize;
    }
    
    @Override
    public View getView(int pos, final View cv, final ViewGroup parent) {

        ChannelRenderer r;
        if (cv == null) {
            r = new ChannelRenderer(this);
        } else {
            r = (ChannelRenderer) cv;
        }

        Sequence item = getItem(pos);
        r.setStream(item);
        
        // Runs every time row 0 is bound, including after scrolling back to the top, not only on
        // the first draw.
        if (pos == 0) {
        	//  Report app start, stream load and stream refresh times.
        	String streamId = item.getStreamId();
        	PerfAnalytics.endTrackingFor(PerfAnalytics$Event.STREAM_LOAD, streamId);
        	PerfAnalytics.endTrackingFor(PerfAnalytics$Event.STREAM_REFRESH, streamId);
        	PerfAnalytics.endTrackingFor(PerfAnalytics$Event.APP_START);
        }

        return r;
    }
}
