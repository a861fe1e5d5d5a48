/*
 * Pager adapter for the home screen's top tabs, with one tab per Screen in the given list. Each
 * page's fragment is created from the screen's handler class, and its title is the translated
 * screen title. getTabType maps the screen's type to one of the TAB_TYPE constants.
 * getFABMenuListener takes the fragment the superclass already holds for a page and returns it
 * when it implements FabTabListener.
 */
package com.daltaro.adapters;

import android.app.Fragment;
import android.app.FragmentManager;

import com.daltaro.AppUtil;
import com.daltaro.fragments.AbstractFragment;
import com.daltaro.model.ComponentFactory;
import com.daltaro.model.Screen;
import com.daltaro.model.Screen$FollowingStreamScreen;
import com.daltaro.model.StreamScreen;
import com.daltaro.view.FabTabListener;

import java.util.List;

public class TopNavHomePagerAdapter extends FragmentFinderPagerAdapter
{
    /**
     * Tab type codes returned by getTabType, where -1 means none of these applies.
     */
    public static final int TAB_TYPE_FOLLOWING = 100;
    public static final int TAB_TYPE_DISCOVER = 101;
    public static final int TAB_TYPE_RECENT = 102;
    public static final int TAB_TYPE_EXPLORE = 103;

    private List<Screen> mScreens;

    public TopNavHomePagerAdapter(FragmentManager fm, List<Screen> screens)
    {
        super(fm);
        this.mScreens = screens;
    }

    @Override
    public int getCount()
    {
        return mScreens.size();
    }

    @SuppressWarnings("unchecked")
    @Override
    public AbstractFragment getItem(int position)
    {
        // The handler class must produce an AbstractFragment; otherwise the cast on the next line
        // throws ClassCastException.
        Class<?> cls = mScreens.get(position).getHandler();
        return (AbstractFragment) AppUtil.newFragment((Class<? extends Fragment>) cls);
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        String title = mScreens.get(position).getTitle();
        // An untitled screen gets an empty tab title instead of a translated one.
        return (title != null ? ComponentFactory.getTranslatedDisplayName(title) : "");
    }

    public int getTabType(int position)
    {
        Screen screen = mScreens.get(position);

        // Checks run in this order and the first match wins, so a screen that is an instance of
        // several of these types gets the earliest code.
        if (screen instanceof Screen$FollowingStreamScreen)
        {
            return TAB_TYPE_FOLLOWING;
        }
        else if (screen instanceof Screen.DiscoverScreen)
        {
            return TAB_TYPE_DISCOVER;
        }
        else if (screen instanceof Screen.ExploreScreen)
        {
            return TAB_TYPE_EXPLORE;
        }
        else if (screen instanceof StreamScreen)
        {
            return TAB_TYPE_RECENT;
        }

        return -1;
    }

    public FabTabListener getFABMenuListener(int position) {
        // Returns null when no fragment exists yet for the position, or when it does not implement
        // FabTabListener.
        Fragment f = getFragmentAtPosition(position);
        return (f != null && f instanceof FabTabListener) ? (FabTabListener) f : null;
    }
}
