/*
 * Base for the row adapters: it holds the row's sequence and its child list, and reserves one slot
 * past the last child for a see-all tile. Subclasses call isLastPosition to choose between their
 * child view type and the see-all type, and getSeeAllViewHolder to inflate that tile.
 */
package com.daltaro.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.UIFactory;
import com.daltaro.model.Sequence;

import java.util.Collections;
import java.util.List;

/**
 * Abstract class to reduce duplicate code in ShowcaseContentAdapter/ShowcaseStreamAdapter
 */
abstract class ShowcaseStreamContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    protected Sequence        mSequence;
    protected List<Sequence> mStreams;

    ShowcaseStreamContentAdapter(Sequence sequence)
    {
        mSequence = sequence;

        // The sequence must not be null. A null child list becomes an empty one, so a sequence
        // with no children still yields one see-all item.
        if (mSequence.getStreamItems() == null)
            mStreams = Collections.emptyList();
        else
            mStreams = mSequence.getStreamItems();
    }

    //--------------------------------------------------------------------------------
    // Abstract methods override
    //--------------------------------------------------------------------------------

    @Override
    public int getItemCount()
    {
        // One more than the number of children: with 3 children the count is 4, and position 3 is
        // the see-all slot.
        return mStreams.size() + 1;
    }

    //--------------------------------------------------------------------------------
    // Protected getters
    //--------------------------------------------------------------------------------

    protected RecyclerView.ViewHolder getSeeAllViewHolder(ViewGroup parent)
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.showcase_channel_seeall, parent, false);
        return new SeeAllViewHolder(v);
    }

    //--------------------------------------------------------------------------------
    // Helpers
    //--------------------------------------------------------------------------------

    protected boolean isLastPosition(int position)
    {
        // Using >= rather than == also treats any position past the end as the see-all slot.
        return position >= mStreams.size();
    }

    /**
     * View holder for the see all button
     */
    public static class SeeAllViewHolder extends RecyclerView.ViewHolder
    {
        public SeeAllViewHolder(View view)
        {
            super(view);

            // The see-all tile's label gets the same name style as the item names.
            TextView name = (TextView) view.findViewById(R.id.name);
            UIFactory.applyStyle(name, UIFactory.STYLE_NAME);
        }
    }
}
