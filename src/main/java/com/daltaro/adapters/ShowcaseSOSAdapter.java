/*
 * Supplies the vertical list of a showcase channel, where each row is one Sequence from the given
 * list shown as a title above a horizontal RecyclerView. On each bind the row gets a fresh inner
 * adapter chosen by the sequence's content type: a stream adapter for the stream type, or a
 * content adapter for any other non-null type. The click listener is handed down so the inner
 * adapters can attach it to their item views. Binding position 0 also ends several
 * performance-tracking events. A null list is replaced by an empty one, so the adapter then shows
 * no rows.
 */
package com.daltaro.adapters;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.UIFactory;
import com.daltaro.model.PerfAnalytics;
import com.daltaro.model.Sequence;

import java.util.Collections;
import java.util.List;

import static com.daltaro.model.PerfAnalytics$Event.APP_START;
import static com.daltaro.model.PerfAnalytics$Event.STREAM_LOAD;
import static com.daltaro.model.PerfAnalytics$Event.STREAM_REFRESH;

/**
 * Adapter contains holders for Stream of Streams
 */
public class ShowcaseSOSAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> 
{
    /**
     * This list is never null after construction, and positions index directly into it.
     */
    private List<Sequence> mStreamOfStreams;
    private OnClickListener mClickListener;

    //--------------------------------------------------------------------------------
    // Public methods
    //--------------------------------------------------------------------------------

    public ShowcaseSOSAdapter(List<Sequence> streamOfStreams, OnClickListener clickListener)
    {
        mStreamOfStreams = streamOfStreams == null ? Collections.<Sequence>emptyList() : streamOfStreams;
        mClickListener = clickListener;
    }

    //--------------------------------------------------------------------------------
    // Abstract methods override
    //--------------------------------------------------------------------------------

    @Override
    public int getItemCount()
    {
        return mStreamOfStreams.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // End the performance tracking once the first stream is bound.
        if (position == 0)
        {
            // This runs on every bind of position 0, not only the first. The stream id comes from
            // the first row, so load and refresh tracking end for that stream, and app-start
            // tracking ends as well.
            String streamId = mStreamOfStreams.get(0).getStreamId();
            PerfAnalytics.endTrackingFor(STREAM_LOAD, streamId);
            PerfAnalytics.endTrackingFor(STREAM_REFRESH, streamId);
            PerfAnalytics.endTrackingFor(APP_START);
        }

        SOSViewHolder item = (SOSViewHolder) holder;
        Sequence streamOfItems = mStreamOfStreams.get(position);
        // The title is styled with STYLE_STREAM_TITLE on every bind, after the holder constructor
        // has already applied STYLE_SOS_TITLE.
        item.streamTitle.setText(streamOfItems.getName());
        UIFactory.applyStyle(item.streamTitle, UIFactory.STYLE_STREAM_TITLE);
        // The row view carries its Sequence as its tag, so code that holds only the view can reach
        // the row's data.
        item.itemView.setTag(streamOfItems);

        // With a null content type the inner adapter is cleared, so a recycled holder shows no
        // items from an earlier stream.
        if (streamOfItems.getStreamContentType() != null) {
            // A new inner adapter is built on every bind, so a recycled row never keeps the
            // adapter of a previous stream.
            switch (streamOfItems.getStreamContentType())
            {
                case stream:
                    ShowcaseStreamAdapter streamAdapter = new ShowcaseStreamAdapter(streamOfItems, mClickListener);
                    item.streamView.setAdapter(streamAdapter);
                    break;
                default:
                    // Every non-null type other than stream shows plain content items.
                    ShowcaseContentAdapter itemAdapter = new ShowcaseContentAdapter(streamOfItems, mClickListener);
                    item.streamView.setAdapter(itemAdapter);
                    break;
            }
        } else {
            item.streamView.setAdapter(null);
        }

        // Only the final row changes: its bottom padding is set equal to its top padding.
        if (position == mStreamOfStreams.size() - 1)
            item.itemView.setPadding(item.itemView.getPaddingLeft(),
                                     item.itemView.getPaddingTop(),
                                     item.itemView.getPaddingRight(),
                                     item.itemView.getPaddingTop());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // There is a single row layout, so viewType is not consulted.
        View view = LayoutInflater.from(parent.getContext())
                                      .inflate(R.layout.showcase_channel_sos_item, parent, false);
        return new SOSViewHolder(view);
    }

    /**
     * View holder for streamOfStreams.
     */
    public static class SOSViewHolder extends RecyclerView.ViewHolder {

        /*
        * Layout manager for streamOfStreams
        * */
        LinearLayoutManager streamLayoutManager;

        /*
        * View for streamOfStreams.
        */
        RecyclerView streamView;

        /**
         * The Title of stream.
         */
        TextView streamTitle;

        /**
         * Each holder builds its own horizontal layout manager, because a RecyclerView layout
         * manager can be attached to only one RecyclerView.
         */
        public SOSViewHolder(View view) {
            super(view);
            streamLayoutManager = new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false);
            streamView = (RecyclerView) view.findViewById(R.id.content_creation_menu);
            streamView.setLayoutManager(streamLayoutManager);
            // Nested scrolling is turned off so the inner horizontal list does not take part in
            // nested scrolling with an enclosing scrolling parent.
            ViewCompat.setNestedScrollingEnabled(streamView, false);
            streamTitle = (TextView) view.findViewById(R.id.title);
            UIFactory.applyStyle(streamTitle, UIFactory.STYLE_SOS_TITLE);
        }
    }
}
