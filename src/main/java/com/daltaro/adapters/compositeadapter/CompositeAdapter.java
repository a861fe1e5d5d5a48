package com.daltaro.adapters.compositeadapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the rows of its child adapters one after the other. View types are the children's own:
 * a holder is made by the first child that contains the type and bound by the child that owns
 * the row, with the row's position inside that child. Changes a child notifies are passed on at
 * the child's place in the list.
 */
public class CompositeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<CompositeChildAdapter> mChildren = new ArrayList<>();

    public void addAdapter(CompositeChildAdapter child) {
        mChildren.add(child);
        // Each child gets its own observer, which passes the child's notices on at the child's
        // offset.
        child.registerAdapterDataObserver(new ChildObserver(child));
        notifyDataSetChanged();
    }

    /**
     * Position of the child's first row in this adapter.
     */
    int getOffset(CompositeChildAdapter child) {
        // Example: children with 3, 5 and 2 rows give the third child an offset of 8.
        int offset = 0;
        for (CompositeChildAdapter adapter : mChildren) {
            if (adapter == child) {
                break;
            }
            // A child not in the list gets the total row count.
            offset += adapter.getItemCount();
        }
        return offset;
    }

    /**
     * The child that owns the row; position is then turned into the row's position in it.
     */
    private CompositeChildAdapter findChild(int[] position) {
        // Example: position 9 with child counts 3, 5 and 2 becomes 6, then 1, which is row 1 of
        // the third child.
        for (CompositeChildAdapter child : mChildren) {
            int count = child.getItemCount();
            if (position[0] < count) {
                return child;
            }
            position[0] -= count;
        }
        // A position at or past the total row count throws.
        throw new IndexOutOfBoundsException("No row at " + position[0]);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (CompositeChildAdapter child : mChildren) {
            count += child.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] local = {position};
        CompositeChildAdapter child = findChild(local);
        return child.getItemViewType(local[0]);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        for (CompositeChildAdapter child : mChildren) {
            // View types must differ between children; a shared type would be created by the first
            // child that has it and then bound by another.
            if (child.containsViewType(viewType)) {
                return child.onCreateViewHolder(parent, viewType);
            }
        }
        throw new IllegalArgumentException("No child adapter has view type " + viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] local = {position};
        CompositeChildAdapter child = findChild(local);
        child.onBindViewHolder(holder, local[0]);
    }

    /**
     * Passes a child's change notices on at the child's offset. A range that starts before the
     * child (a selection reset to -1) changes no row.
     */
    private class ChildObserver extends RecyclerView.AdapterDataObserver {
        private final CompositeChildAdapter mChild;

        ChildObserver(CompositeChildAdapter child) {
            mChild = child;
        }

        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // A negative start changes no row and is dropped.
            if (positionStart >= 0) {
                notifyItemRangeChanged(getOffset(mChild) + positionStart, itemCount);
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // getOffset counts only earlier children, so the child's new count does not shift its
            // own offset.
            notifyItemRangeInserted(getOffset(mChild) + positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(getOffset(mChild) + positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // A move is passed on as a full redraw rather than as a move.
            notifyDataSetChanged();
        }
    }
}
