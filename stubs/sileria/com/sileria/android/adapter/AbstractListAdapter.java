// Stand-in for the Sileria Android Kit (not served by any registry): BaseAdapter over a list; subclasses supply getView.
package com.sileria.android.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a java.util.List; one built from a null list holds an empty list.
 */
public abstract class AbstractListAdapter<T> extends BaseAdapter {

    public final Context ctx;
    protected List<T> data;

    public AbstractListAdapter(Context context, List<T> data) {
        this.ctx = context;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public T get(int position) {
        return data.get(position);
    }

    public List<T> getData() {
        return data;
    }

    /** Replaces the list and redraws. */
    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /** Appends the items and redraws. */
    public void addAll(List<T> items) {
        if (data == null)
            data = new ArrayList<T>(items);
        else
            data.addAll(items);
        notifyDataSetChanged();
    }

    /** Empties the adapter and redraws. */
    public void clear() {
        data = new ArrayList<T>();
        notifyDataSetChanged();
    }
}
