/*
 * Opens the settings fragment under a titled toolbar, hides the action bar while any fragment sits
 * on the back stack, and shows it again once the stack is empty.
 */
package com.daltaro.activities;

import android.app.FragmentManager;
import android.os.Bundle;

import com.creator.xmen.R;
import com.daltaro.fragments.SettingsFragment;

public class TopNavSettingsActivity extends ToolbarActivity
{
    private FragmentManager.OnBackStackChangedListener backStackListener =
        new FragmentManager.OnBackStackChangedListener()
        {
            @Override
            public void onBackStackChanged()
            {
                if (getFragmentManager().getBackStackEntryCount() == 0)
                {
                    showActionBar();
                }
                else
                {
                    hideActionBar();
                }
            }
        };

    @Override
    protected void createPage(android.os.Bundle savedInstanceState)
    {
        super.createPage(savedInstanceState);

        setTitle(R.string.settings);
        // Skipped on recreation, where the fragment manager restores the existing
        // SettingsFragment.
        if (savedInstanceState == null)
            addFragment(new SettingsFragment());
        getFragmentManager().addOnBackStackChangedListener(backStackListener);
    }
}
