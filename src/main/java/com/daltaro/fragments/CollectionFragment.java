package com.daltaro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.daltaro.adapters.CollectionAdapter;

/**
 * The collections directory: a channel listing whose entries are shown one per row as wide
 * collection cards (CollectionAdapter) instead of the two-column channel grid.
 */
public class CollectionFragment extends ChannelFragment {

    /**
     * Turns the grid that ChannelFragment sets up into one column, so each collection card takes a
     * full row.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.createView(inflater, container, savedInstanceState);
        ((GridView) view).setNumColumns(1);
        return root;
    }

    @Override
    protected void createAdapter() {
        // Replaces the channel adapter, so it gets the same API callback and page loader the
        // channel listing uses.
        adapter = new CollectionAdapter(view, swipeView, this);
        view.setAdapter(adapter);
        adapter.setApiListener(new ChannelApiCallback(this));
        adapter.setPageLoader(this);
    }
}
