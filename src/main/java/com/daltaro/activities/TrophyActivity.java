/*
 * Shows the trophy case fragment under a toolbar titled from the configured trophy screen, and
 * hides the action bar while any fragment sits on the back stack.
 */
package com.daltaro.activities;

import android.app.FragmentManager;
import android.os.Bundle;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.fragments.TrophyCaseFragment;
import com.daltaro.model.ComponentFacade;
import com.daltaro.model.Screen$TrophyScreen;

public class TrophyActivity extends ToolbarActivity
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
    protected void createPage(Bundle savedInstanceState)
    {
        super.createPage(savedInstanceState);

        Screen$TrophyScreen trophyScreen = ComponentFacade.getTrophyScreen();

        // Falls back to the bundled trophies string when there is no trophy screen or when
        // AppUtil.isEmpty reports its title as empty.
        if (trophyScreen != null && !AppUtil.isEmpty(trophyScreen.getTitle()))
        {
            setTitle(trophyScreen.getTitle());
        }
        else
        {
            setTitle(R.string.trophies);
        }


        addFragment(new TrophyCaseFragment());
        getFragmentManager().addOnBackStackChangedListener(backStackListener);
    }
}
