package com.daltaro.utils;

import android.support.v7.widget.RecyclerView;

import com.daltaro.adapters.AbstractRecyclerAdapter;

/**
 * Scroll listener for paged lists: when the user scrolls down a non-empty list and the subclass
 * says the end is near, the next page is asked for. The subclass sets loading when it starts a
 * request, and the owner clears it when the page has arrived, so one page is asked for at a time.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    private final AbstractRecyclerAdapter adapter;
    /**
     * Starts false, so the first qualifying scroll can ask for a page.
     */
    private boolean loading;

    public EndlessScrollListener(AbstractRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * @return true when the list is close enough to its end for the next page
     */
    public abstract boolean shouldLoadNextPage();

    /**
     * @return true when a request for the next page was started
     */
    public abstract boolean loadNextPage();

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // Only a downward scroll can ask for a page, never while one is loading and never while
        // the list is empty. The result of loadNextPage is ignored, so the subclass must set
        // loading itself.
        if (dy > 0 && !loading && adapter.getItemCount() > 0 && shouldLoadNextPage()) {
            loadNextPage();
        }
    }
}
