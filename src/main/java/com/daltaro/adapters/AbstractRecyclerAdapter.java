package com.daltaro.adapters;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items. The list is held as given (not copied), so
 * subclasses and callers that change it must notify the change themselves.
 */
public abstract class AbstractRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	protected List<T> mData;

	public AbstractRecyclerAdapter()
	{
		// The default list is a mutable ArrayList, so addItemsToEnd and removeItem work on it.
		this(new ArrayList<T>());
	}

	public AbstractRecyclerAdapter(final List<T> data)
	{
		mData = data;
	}

	public List<T> getData()
	{
		return mData;
	}

	/**
	 * Replaces the list (null is allowed and gives no rows) and redraws every row.
	 */
	public void setData(final List<T> data)
	{
		mData = data;
		notifyDataSetChanged();
	}

	/**
	 * Appends the items; no change is notified.
	 */
	public void addItemsToEnd(final List<T> items)
	{
		// mData must be non-null and modifiable; after setData(null) this throws.
		mData.addAll(items);
	}

	public T removeItem(final int position)
	{
		T item = mData.remove(position);
		// Only the removed position is notified; RecyclerView then shifts the rows after it.
		notifyItemRemoved(position);
		return item;
	}

	@Override
	public int getItemCount()
	{
		return (mData == null) ? 0 : mData.size();
	}
}
