package com.daltaro.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.daltaro.AppUtil;
import com.daltaro.model.ComponentFactory;
import com.daltaro.model.Sequence;
import com.daltaro.model.Stream;
import com.daltaro.view.CarouselContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter contains holders for Stream of Streams as well as a marquee header for a channel (if
 * applicable).
 */
public class ShowcaseSOSAndMarqueeAdapter extends ShowcaseSOSAdapter
{
    /**
     * Position 0 is always the marquee; every other position is a stream-of-streams row.
     */
    protected static final int MARQUEE = 0;
    protected static final int SOS     = 1;
    private   Stream           mMarqueeStream;

    //--------------------------------------------------------------------------------
    // Public methods
    //--------------------------------------------------------------------------------

    public ShowcaseSOSAndMarqueeAdapter(List<Sequence> streamOfStreams,
                                        Stream marqueeStream,
                                        OnClickListener clickListener)
    {
        super(streamOfStreams, clickListener);
        mMarqueeStream = marqueeStream;
    }

    //--------------------------------------------------------------------------------
    // Abstract methods override
    //--------------------------------------------------------------------------------

    @Override
    public int getItemCount()
    {
        // The marquee is always counted, even when the stream list is empty or no marquee stream
        // is set.
        return super.getItemCount() + 1; // Add +1 to account for Marquee in first position.
    }

    @Override
    public int getItemViewType(int position)
    {
        return position == 0 ? MARQUEE : SOS;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // SOS positions are shifted down by one so the parent indexes its list from 0; e.g.
        // adapter position 1 binds list item 0.
        if (holder instanceof MarqueeViewHolder)
        {
            MarqueeViewHolder item = (MarqueeViewHolder) holder;
            item.mMarquee.setMarqueeStream(mMarqueeStream);
        }
        else // If holder is not the Marquee holder pass the data along to be used by the parent.
        {
            super.onBindViewHolder(holder, position - 1);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // The parent's rows have a single view type, so the default branch can pass viewType along
        // unchanged.
        RecyclerView.ViewHolder holder;

        switch (viewType)
        {
            case MARQUEE:
                CarouselContainer marquee = ComponentFactory.newMarquee(parent.getContext());
                // Starts with an empty list, so the carousel has data even when there is no
                // marquee stream or it has no marquee data.
                marquee.setData(new ArrayList<Sequence>());

                // Marquee data is read only when the holder is created; later changes are shown by
                // onBindViewHolder through setMarqueeStream.
                if (mMarqueeStream != null && !AppUtil.isEmpty(mMarqueeStream.getMarqueeData()))
                    marquee.setData(mMarqueeStream.getMarqueeData());

                holder = new MarqueeViewHolder(marquee);
                break;
            default:
                holder = super.onCreateViewHolder(parent, viewType);
                break;
        }

        return holder;
    }

    /**
     * Sets a new Marquee to go at the top of the adapter.
     * @param marqueeStream the new Marquee
     */
    public void setMarqueeStream(Stream marqueeStream)
    {
        // Does not notify the adapter; callers must refresh position 0 themselves for the new
        // marquee to show.
        mMarqueeStream = marqueeStream;
    }

    /**
     * View holder for the Marquee, can only contain the Marquee.
     */
    static class MarqueeViewHolder extends RecyclerView.ViewHolder
    {
        CarouselContainer mMarquee;

        public MarqueeViewHolder(View itemView)
        {
            super(itemView);
            mMarquee = (CarouselContainer) itemView;
        }
    }
}
