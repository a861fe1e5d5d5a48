package com.daltaro.adapters.compositeadapter;

import android.support.v7.widget.RecyclerView;

/**
 * Base class for the child adapters of a composite adapter.
 * It declares the types of Views supported by the adapter.
 */
public abstract class CompositeChildAdapter extends RecyclerView.Adapter {

    /**
     * Returns true if this adapter contains the given view type.
     */
    public abstract boolean containsViewType(int viewType);

}
