/*
 * Holder that adds nothing to the given view, for rows with no binding.
 */
package com.daltaro.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class EmptyViewHolder extends RecyclerView.ViewHolder {

  public EmptyViewHolder( View v ) {
    super( v );
  }
}
