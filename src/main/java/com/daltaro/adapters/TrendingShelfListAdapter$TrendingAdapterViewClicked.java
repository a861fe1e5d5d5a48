/*
 * Callback that receives the clicked view and its adapter position.
 */
package com.daltaro.adapters;

import android.view.View;

public interface TrendingShelfListAdapter$TrendingAdapterViewClicked {
    void trendingItemClicked(View view, int position);
}
