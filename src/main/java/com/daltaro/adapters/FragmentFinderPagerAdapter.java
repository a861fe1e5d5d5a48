package com.daltaro.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;
import android.view.ViewGroup;

/**
 * A simple helper implementation of a FragmentPagerAdapter which allows to find a currently instantiated Fragment at a certain
 * position.
 */
public abstract class FragmentFinderPagerAdapter extends FragmentPagerAdapter
{

    protected int mViewId;
    protected FragmentManager mFragmentManager;

    public FragmentFinderPagerAdapter(final FragmentManager fm)
    {
        super(fm);
        mFragmentManager = fm;
    }

    /**
     * This must match the tag FragmentPagerAdapter gives each fragment it adds, built from the
     * container id and item id. If the format differs, every lookup returns null.
     */
    private static String getFragmentTag(int viewId, long id)
    {
        return "android:switcher:" + viewId + ":" + id;
    }

    /**
     * Returns the instantiated Fragment at the provided position or null if no Fragment has been instantiated
     * at that position.
     *
     * @param position the position of the Fragment to return
     * @return the Fragment shown at position, or null if no Fragment is shown at the position.
     */
    public Fragment getFragmentAtPosition(int position)
    {
        long id = getItemId(position);
        return mFragmentManager.findFragmentByTag(getFragmentTag(mViewId, id));
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position)
    {
        // The container id is recorded here. Until the first instantiateItem call, mViewId is 0
        // and getFragmentAtPosition finds nothing.
        mViewId = container.getId();
        return super.instantiateItem(container, position);
    }

}
