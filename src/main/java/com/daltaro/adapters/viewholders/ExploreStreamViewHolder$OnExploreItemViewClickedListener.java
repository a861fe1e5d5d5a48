package com.daltaro.adapters.viewholders;

import android.view.View;

import com.daltaro.model.Sequence;

/**
 * Notified when an explore item is clicked
 */
public interface ExploreStreamViewHolder$OnExploreItemViewClickedListener {

  /**
   * position is the holder's adapter position at click time.
   */
  void onExploreItemClicked( View view, Sequence sequence, int position );
}
