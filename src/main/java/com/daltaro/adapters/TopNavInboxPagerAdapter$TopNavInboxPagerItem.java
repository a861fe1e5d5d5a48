/*
 * Fixed list of inbox tabs in pager order, with MESSAGES at position 0 and NOTIFICATION at
 * position 1. Each constant supplies a fallback tab title from string resources and builds its
 * tab's fragment.
 */
package com.daltaro.adapters;

import android.app.Fragment;

import com.creator.xmen.R;
import com.daltaro.fragments.InboxFragment;
import com.daltaro.fragments.NotificationFragment;
import com.sileria.android.Resource;

public enum TopNavInboxPagerAdapter$TopNavInboxPagerItem
{
    MESSAGES
    {
        @Override
        public CharSequence getDefaultTitle()
        {
            return Resource.getString(R.string.message);
        }
        @Override
        public Fragment getFragment()
        {
            return new InboxFragment();
        }
    },
    NOTIFICATION
    {
        @Override
        public CharSequence getDefaultTitle()
        {
            return Resource.getString(R.string.notifications);
        }
        @Override
        public Fragment getFragment()
        {
            return new NotificationFragment();
        }
    };

    /**
     * Cached once because values() returns a new array on each call; fromInt and size both read
     * this copy.
     */
    private static TopNavInboxPagerAdapter$TopNavInboxPagerItem[] sValues = TopNavInboxPagerAdapter$TopNavInboxPagerItem.values();

    public static TopNavInboxPagerAdapter$TopNavInboxPagerItem fromInt(int val)
    {
        // There is no bounds check, so a value outside 0 to size() - 1 throws
        // ArrayIndexOutOfBoundsException.
        return sValues[val];
    }

    public static int size()
    {
        return sValues.length;
    }

    public abstract CharSequence getDefaultTitle();
    /**
     * Each constant returns a new fragment instance on every call.
     */
    public abstract Fragment getFragment();
}
