/*
 * Keeps the likers toolbar visible only while the activity's fragment back stack is empty, and
 * hides it whenever at least one entry is stacked, reading the activity's package-private toolbar
 * field directly.
 */
package com.daltaro.activities;

import android.app.FragmentManager;
import android.view.View;

class LikersBackStackListener implements FragmentManager.OnBackStackChangedListener {

    final LikersActivity activity;

    LikersBackStackListener(LikersActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onBackStackChanged() {
        int entryCount = activity.getFragmentManager().getBackStackEntryCount();
        if (entryCount == 0) {
            activity.toolbar.setVisibility(View.VISIBLE);
        } else {
            activity.toolbar.setVisibility(View.GONE);
        }
    }
}
