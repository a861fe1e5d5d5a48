/*
 * Holder for the header row at list position 0; it binds no data.
 */
package com.daltaro.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GifAdapter$GifHeader extends RecyclerView.ViewHolder
{
    public GifAdapter$GifHeader(View view) {
        super(view);
    }
}
