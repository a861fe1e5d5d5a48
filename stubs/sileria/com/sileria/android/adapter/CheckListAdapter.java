// Stand-in for the Sileria Android Kit (not served by any registry): list adapter that keeps a check state per item.
package com.sileria.android.adapter;

import android.content.Context;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * List adapter whose items can be selected. Selections are kept by item (equals), so an item
 * stays selected when it comes back in new data.
 */
public abstract class CheckListAdapter<T> extends AbstractListAdapter<T> {

    private final Set<T> selected = new HashSet<T>();

    public CheckListAdapter(Context context, List<T> data) {
        super(context, data);
    }

    public boolean isSelected(int position) {
        return selected.contains(get(position));
    }

    public void setSelected(int position, boolean select) {
        T item = get(position);
        if (select)
            selected.add(item);
        else
            selected.remove(item);
        notifyDataSetChanged();
    }

    /** Selects every item of the list, or none. */
    public void setSelectedAll(boolean select) {
        selected.clear();
        if (select && data != null)
            selected.addAll(data);
        notifyDataSetChanged();
    }

    /** Makes exactly the given items selected; null clears the selection. */
    public void setSelections(List<T> items) {
        selected.clear();
        if (items != null)
            selected.addAll(items);
        notifyDataSetChanged();
    }

    /** Replaces the list; keepSelections false also clears the selection. */
    public void setData(List<T> data, boolean keepSelections) {
        if (!keepSelections)
            selected.clear();
        super.setData(data);
    }

    /** Empties the list and the selection. */
    @Override
    public void clear() {
        selected.clear();
        super.clear();
    }
}
