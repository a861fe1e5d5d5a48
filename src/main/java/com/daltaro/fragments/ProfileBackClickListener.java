/*
 * Toolbar navigation handler that pops the fragment manager's back stack immediately when the back
 * icon is tapped.
 */
package com.daltaro.fragments;

import android.view.View;

class ProfileBackClickListener implements View.OnClickListener
{
    final ProfileFragment fragment;

    ProfileBackClickListener(ProfileFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view)
    {
        fragment.getFragmentManager().popBackStackImmediate();
    }
}
