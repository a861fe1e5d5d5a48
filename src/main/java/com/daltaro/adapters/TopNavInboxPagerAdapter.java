/*
 * Pager adapter for the inbox tabs. The Screen list sets the tab count and titles, while each
 * page's fragment and fallback title come from the inbox tab enum at the same position.
 */
package com.daltaro.adapters;

import android.app.Fragment;
import android.app.FragmentManager;

import com.daltaro.model.ComponentFactory;
import com.daltaro.model.Screen;

import java.util.List;

public class TopNavInboxPagerAdapter extends FragmentFinderPagerAdapter
{
    private List<Screen> mTabs;

    public TopNavInboxPagerAdapter(FragmentManager fm, List<Screen> tabs)
    {
        super(fm);
        this.mTabs = tabs;
    }

    @Override
    public int getCount()
    {
        return mTabs.size();
    }

    @Override
    public Fragment getItem(int position)
    {
        // Precondition: position must be below the enum's size, so the Screen list should hold no
        // more tabs than the enum has items.
        return TopNavInboxPagerAdapter$TopNavInboxPagerItem.fromInt(position).getFragment();
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        String title = mTabs.get(position).getTitle();
        // A screen without a title falls back to the enum's resource title; for example, an
        // untitled screen at position 1 shows the notifications string.
        return (title != null ? ComponentFactory.getTranslatedDisplayName(title) :
                TopNavInboxPagerAdapter$TopNavInboxPagerItem.fromInt(position).getDefaultTitle());
    }
}
