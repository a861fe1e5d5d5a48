/*
 * Handles the profile toolbar menu: the compose item opens a chat with a message addressed to the
 * profile user. It returns false for every item, compose included.
 */
package com.daltaro.fragments;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.creator.xmen.R;

class ProfileMenuItemListener implements Toolbar.OnMenuItemClickListener
{
    final ProfileFragment fragment;

    ProfileMenuItemListener(ProfileFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(final MenuItem item)
    {
        if (item.getItemId() == R.id.tb_compose) {
            ChatFragment.createAndDisplay(fragment.getActivity(), ChatFragment.createMessage(fragment.mUser));
        }
        return false;
    }

}
