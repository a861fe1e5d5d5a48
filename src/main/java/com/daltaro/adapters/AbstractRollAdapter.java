package com.daltaro.adapters;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.daltaro.AppUtil;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.ResultObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter that pages its data in: scrolling near the end asks the PageLoader for the next
 * page, pull-to-refresh (or onRefresh) asks it for the first one, and the page results arrive
 * here through onSuccess/onFailure, which also passes them on to the api listener.
 */
public abstract class AbstractRollAdapter<T> extends BaseAdapter
	implements ResultObserver<List<T>>, AbsListView.OnScrollListener, SwipeRefreshLayout.OnRefreshListener
{
	/**
	 * Rows left below the last visible one when the next page is asked for.
	 */
	private static final int VISIBLE_THRESHOLD = 5;

	protected final Context ctx;
	protected List<T> data;

	protected SwipeRefreshLayout swipeView;
	protected PageLoader loader;
	protected ResultObserver<List<T>> apiListener;

	/**
	 * Pages are numbered from 1; this is the one the next loadNextPage asks for.
	 */
	protected int nextPage = 1;
	protected int previousTotal;
	protected boolean loading;
	protected boolean refreshing;
	protected boolean endReached;

	public AbstractRollAdapter(final Context ctx, final AbsListView list, final List<T> data)
	{
		this(ctx, list, null, data);
	}

	public AbstractRollAdapter(final Context ctx, final AbsListView list, final SwipeRefreshLayout swipeView, final List<T> data)
	{
		this.ctx = ctx;
		this.data = (data == null) ? new ArrayList<T>() : data;
		this.swipeView = swipeView;

		list.setOnScrollListener(this);
		if (swipeView != null)
		{
			swipeView.setOnRefreshListener(this);
		}
	}

	public void setPageLoader(final PageLoader loader)
	{
		this.loader = loader;
	}

	public void setApiListener(final ResultObserver<List<T>> apiListener)
	{
		this.apiListener = apiListener;
	}

	// ===========================================================
	// Data
	// ===========================================================

	public List<T> getData()
	{
		return data;
	}

	@Override
	public int getCount()
	{
		return data.size();
	}

	@Override
	public T getItem(final int position)
	{
		return data.get(position);
	}

	@Override
	public long getItemId(final int position)
	{
		return position;
	}

	public T get(final int position)
	{
		return data.get(position);
	}

	public int indexOf(final T item)
	{
		return data.indexOf(item);
	}

	public void add(final T item)
	{
		data.add(item);
		notifyDataSetChanged();
	}

	public void add(final int index, final T item)
	{
		data.add(index, item);
		notifyDataSetChanged();
	}

	public void set(final int index, final T item)
	{
		data.set(index, item);
		notifyDataSetChanged();
	}

	public void addAll(final List<T> items)
	{
		data.addAll(items);
		notifyDataSetChanged();
	}

	public void addAll(final int index, final List<T> items)
	{
		data.addAll(index, items);
		notifyDataSetChanged();
	}

	/**
	 * Removes the row; the caller notifies the change.
	 */
	public T remove(final int position)
	{
		return data.remove(position);
	}

	public void clear()
	{
		data.clear();
		notifyDataSetChanged();
	}

	/**
	 * Appends a loaded page and moves on to the next page number; an empty page marks the end.
	 */
	public void notifyPageAdded(final List<T> page)
	{
		loading = false;
		if (page == null || page.isEmpty())
		{
			endReached = true;
		}
		else
		{
			data.addAll(page);
			++nextPage;
		}
		notifyDataSetChanged();
	}

	// ===========================================================
	// Paging
	// ===========================================================

	/**
	 * Starts over from the first page; the rows stay until that page arrives.
	 */
	@Override
	public void onRefresh()
	{
		refreshing = true;
		loading = false;
		endReached = false;
		previousTotal = 0;

		if (loader != null)
		{
			loader.onRefresh();
		}
	}

	protected void loadNextPage(final int page)
	{
		if (loader != null)
		{
			loader.onNextPage(page);
		}
	}

	@Override
	public void onScrollStateChanged(final AbsListView view, final int scrollState)
	{
	}

	@Override
	public void onScroll(final AbsListView list, final int firstVisibleItem, final int visibleCt, final int totalCt)
	{
		// A grown total means the pending page has arrived.
		if (loading && totalCt > previousTotal)
		{
			loading = false;
			previousTotal = totalCt;
		}

		if (!loading && !refreshing && !endReached && loader != null && totalCt > 0
			&& firstVisibleItem + visibleCt + VISIBLE_THRESHOLD >= totalCt)
		{
			loading = true;
			previousTotal = totalCt;
			loadNextPage(nextPage);
		}
	}

	// ===========================================================
	// ResultObserver
	// ===========================================================

	/**
	 * A page result: after a refresh it replaces the rows, otherwise it is appended. The paging
	 * starts over only once a refresh succeeds.
	 */
	@Override
	public void onSuccess(final List<T> result)
	{
		if (refreshing)
		{
			refreshing = false;
			data.clear();
			nextPage = 1;
			if (swipeView != null)
			{
				swipeView.setRefreshing(false);
			}
		}
		notifyPageAdded(result);

		if (apiListener != null)
		{
			apiListener.onSuccess(result);
		}
	}

	@Override
	public void onFailure(final ApiException error)
	{
		loading = false;
		refreshing = false;
		if (swipeView != null)
		{
			swipeView.setRefreshing(false);
		}

		if (apiListener != null)
		{
			apiListener.onFailure(error);
		}
		else
		{
			AppUtil.handleError(error);
		}
	}

	/**
	 * Asks for pages of the adapter's data; results go to the adapter (or its api listener).
	 */
	public interface PageLoader
	{
		void onNextPage(int page);

		void onRefresh();
	}
}
