/*
 * Lists stream sequences in a RecyclerView, with an optional header view at position 0 and an
 * optional loading footer after the content for infinite scroll. When the header is enabled,
 * adapter positions and data indexes differ by one, and getItemViewType, onBindViewHolder and
 * removeItem all apply that offset. The footer is counted only while mIsLoading is set, and
 * setLoading changes that flag together with the matching insert or remove notice. Binding
 * position 0 also ends several performance-tracking events for the stream.
 */
package com.daltaro.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.adapters.viewholders.LoadingViewHolder;
import com.daltaro.adapters.viewholders.StreamSequenceViewHolder;
import com.daltaro.model.Model;
import com.daltaro.model.PerfAnalytics$Event;
import com.daltaro.model.PerfAnalytics;
import com.daltaro.model.Sequence;

import java.util.List;

public class SequenceListAdapter extends AbstractRecyclerAdapter<Sequence>
{
	/**
	 * setLoading shows or hides the spinner only when the list holds more than this many items,
	 * that is 4 or more.
	 */
	public static final int MIN_ITEMS_FOR_SPINNER = 3;

	private Context mCtx;
	private ViewGroup mHeader;
	private boolean mHeaderEnabled;

	private Point mWindowSize;
	private boolean mIsLoading;

	public SequenceListAdapter(final Context ctx, final List<Sequence> data)
	{
		super(data);
		mCtx = ctx;

		// This constructor needs an Activity, since the context is cast to one to measure the
		// display width later used for the header.
		Activity a = (Activity) ctx;
		mWindowSize = AppUtil.getDisplaySize(a);
	}

	protected SequenceListAdapter(final List<Sequence> data)
	{
		super(data);
	}

	/**
	 * Counts the rows before the footer: one per sequence plus one for the header, so 5 sequences
	 * with a header give 6.
	 */
	private int getHeaderAndContentCount()
	{
		int count = getData().size();

		if (mHeaderEnabled)
		{
			count += 1;
		}

		return count;
	}

	public void addHeader(final ViewGroup view)
	{
		// Only one header is kept, and a later call replaces it.
		mHeader = view;
		mHeaderEnabled = true;
	}

	@Override
	public void addItemsToEnd(final List<Sequence> data)
	{
		// Appends only sequences not already present by equals, keeping their order; contains
		// scans the whole list for each incoming item.
		for (int i = 0; i < data.size(); i++)
		{
			Sequence r = data.get(i);

			if (!mData.contains(r))
			{
				mData.add(r);
			}
		}
	}

	@Override
	public int getItemCount()
	{
		int count = 0;

		if (getData() != null)
		{
			count = getHeaderAndContentCount();
			// +1 for infinite scroll loading bar
			if (mIsLoading)
			{
				count += 1;
			}
		}

		return count;
	}

	@Override
	public int getItemViewType(final int pos)
	{
		int type = -1;

		List<Sequence> data = getData();

		// For example, with a header, 5 sequences and loading on, position 0 is the header,
		// positions 1 to 5 map to data indexes 0 to 4, and position 6 is the footer, because
		// getHeaderAndContentCount is 6.
		if (mHeaderEnabled && pos == 0)
		{
			// Stream header
			type = Sequence.HEADER;
		}
		else if (data.size() != 0 && mIsLoading && pos == getHeaderAndContentCount())
		{
			// +1 for infinite scroll loading bar
			type = Sequence.ITEM_TYPE_FOOTER;
		}
		else
		{
			int index = pos;

			if (mHeaderEnabled)
			{
				index = pos - 1;
			}

			type = data.get(index).getCategoryType();
		}

		return type;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder vh, final int pos)
	{
		List<Sequence> data = getData();

		// Binding position 0 ends the load, refresh and app-start timings, and the stream id comes
		// from the first sequence even when position 0 is the header.
		if (pos == 0 && data != null && data.size() > 0)
		{
			Sequence temp = data.get(0);
			String streamId = temp.getStreamId();
			PerfAnalytics.endTrackingFor(PerfAnalytics$Event.STREAM_LOAD, streamId);
			PerfAnalytics.endTrackingFor(PerfAnalytics$Event.STREAM_REFRESH, streamId);
			PerfAnalytics.endTrackingFor(PerfAnalytics$Event.APP_START);
		}

		if (vh instanceof LoadingViewHolder)
		{
			// Do nothing
		}
		else
		{
			// This class should ONLY be dealing with sequences. If that changes
			// we need to adjust this logic
			if (mHeaderEnabled && pos == 0)
			{
				CardView cardView = ((StreamHeaderView) vh).mHolder;

				// A view can have only one parent, so the header is detached from any earlier card
				// before being added here; removeAllViews empties that whole old parent.
				if (mHeader.getParent() != null)
				{
					ViewGroup vg = (ViewGroup) mHeader.getParent();
					vg.removeAllViews();
				}

				// The header spans the display width measured in the constructor.
				cardView.addView(mHeader, mWindowSize.x, ViewGroup.LayoutParams.WRAP_CONTENT);
				cardView.requestLayout();
			}
			else
			{
				StreamSequenceViewHolder sh = (StreamSequenceViewHolder) vh;
				Sequence s = null;

				int index = pos;

				if (mHeaderEnabled)
				{
					index = pos - 1;
				}

				s = data.get(index);

				sh.populate(s);
				// Every bound sequence is also passed to openCustomTab with the adapter's context.
				AppUtil.openCustomTab(mCtx, s);
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
	{
		RecyclerView.ViewHolder vh = null;

		if (viewType == Sequence.HEADER)
		{
			View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.stream_header_view, parent, false);
			vh = new StreamHeaderView(v);
		}
		else if (viewType == Sequence.ITEM_TYPE_FOOTER)
		{
			View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.footer_loading_holder, parent, false);
			vh = new LoadingViewHolder(v);
		}
		else
		{
			View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.stream_sequence_view, parent, false);

			// Rows for anonymous accounts have their call-to-action area hidden.
			if (Model.getInstance().isAnonAccount())
			{
				v.findViewById(R.id.cta_root).setVisibility(View.GONE);
			}

			vh = new StreamSequenceViewHolder(v);
		}

		return vh;
	}

	@Override
	public Sequence removeItem(final int position)
	{
		// The data index is shifted by one for the notice when a header occupies position 0; for
		// example, removing item 2 notifies position 3.
		Sequence item = getData().remove(position);
		int pos = position;
		if (mHeaderEnabled)
		{
			pos += 1;
		}
		notifyItemRemoved(pos);
		return item;
	}

	public Sequence removeItem(final String seqID)
	{
		Sequence remove = null;
		int len = mData.size();

		for (int i = 0; i < len; i++)
		{
			Sequence s = mData.get(i);
			// Sequences with a null id never match, and only the first match is removed.
			if (s.getId() != null && s.getId().equals(seqID))
			{
				remove = removeItem(i);
				break;
			}
		}
		return remove;
	}

	public void setLoading(final boolean isLoading, final int pos)
	{
		List<Sequence> data = getData();

		// Acts only on a real change of state and only above the item threshold; otherwise the
		// flag is left unchanged, so no footer row is counted. The insert is reported at pos, and
		// the removal at pos - 1.
		if (mIsLoading != isLoading && data.size() > MIN_ITEMS_FOR_SPINNER)
		{
			if (isLoading)
			{
				notifyItemInserted(pos);
			}
			else
			{
				notifyItemRemoved(pos - 1);
			}

			mIsLoading = isLoading;
		}
	}

	public static class StreamHeaderView extends RecyclerView.ViewHolder
	{
		/**
		 * The card into which onBindViewHolder places the shared header view.
		 */
		CardView mHolder;

		public StreamHeaderView(final View v)
		{
			super(v);

			mHolder = (CardView) v.findViewById(R.id.header_holder);
		}
	}
}
