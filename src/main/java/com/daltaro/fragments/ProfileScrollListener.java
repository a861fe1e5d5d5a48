/*
 * Parallax effect for the profile header: on each scroll, when enabled, it reads the header's
 * visible rectangle and pushes the header down by half of its hidden top part. It holds the
 * fragment weakly and does nothing once the fragment is gone.
 */
package com.daltaro.fragments;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;

import java.lang.ref.WeakReference;

class ProfileScrollListener extends RecyclerView.OnScrollListener
{
    WeakReference<ProfileFragment> mProfileFragment;

    public ProfileScrollListener(ProfileFragment fragment)
    {
        mProfileFragment = new WeakReference<>(fragment);
    }


    @Override
    public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy)
    {
        super.onScrolled(recyclerView, dx, dy);
        ProfileFragment fragment = mProfileFragment.get();
        if (fragment != null && fragment.mIsParallaxEnabled) {

            final Rect scrollBounds = new Rect();
            fragment.mProfile.getLocalVisibleRect(scrollBounds);

            // Only if top value changed, let's move it.
            if (fragment.mLastTopValue != scrollBounds.top) {
                fragment.mLastTopValue = scrollBounds.top;
                // For example, with 120 pixels hidden at the top, Y becomes 60, so the header
                // drifts at half the scroll speed.
                fragment.mProfile.setY((float) (scrollBounds.top / 2.0));
            }
        }
    }
}
