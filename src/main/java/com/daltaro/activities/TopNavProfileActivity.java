/*
 * Shows a user profile inside a toolbar activity. openProfile and openProfileWithTransition put a
 * User under the "user" extra, and createPage picks a ProfileFragment for that user, or a
 * CurrentUserProfileFragment when none was passed. The first fragment goes onto the back stack, so
 * a listener treats an empty stack as leaving the profile and passes the back press on. Toolbar
 * menu items push a find-friends fragment or open the settings activity.
 */
package com.daltaro.activities;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.creator.xmen.R;
import com.daltaro.UIFactory;
import com.daltaro.fragments.CurrentUserProfileFragment;
import com.daltaro.fragments.FindFriendsFragment;
import com.daltaro.fragments.ProfileFragment;
import com.daltaro.model.festival.User;

public class TopNavProfileActivity extends ToolbarActivity
{
    private Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener()
    {
        @Override
        public boolean onMenuItemClick(MenuItem item)
        {
            // Starts true and drops to false only for unrecognised ids, which tells the toolbar
            // whether the click was consumed.
            boolean result = true;

            switch (item.getItemId())
            {
                case R.id.tb_find_friends:
                    addFragment(new FindFriendsFragment(), null, true);
                    break;
                case R.id.tb_settings:
                    Intent intent = new Intent(TopNavProfileActivity.this, TopNavSettingsActivity.class);
                    startActivity(intent);
                    break;
                default:
                    result = false;
            }

            return result;
        }
    };

    private FragmentManager.OnBackStackChangedListener backStackListener =
        new FragmentManager.OnBackStackChangedListener()
        {
            @Override
            public void onBackStackChanged()
            {
                // The initial profile fragment is itself a back-stack entry, so popping it takes
                // the count from 1 to 0; onBackPressed then runs with nothing left to pop.
                if (getFragmentManager().getBackStackEntryCount() == 0)
                {
                    onBackPressed();
                }
            }
        };

    public static void openProfile(Activity activity, User user)
    {
        Intent intent = new Intent(activity, TopNavProfileActivity.class);
        intent.putExtra("user", user);
        activity.startActivity(intent);
    }

    public static void openProfileWithTransition(Activity activity, User user, Toolbar menuButton)
    {
        Intent intent = new Intent(activity, TopNavProfileActivity.class);
        intent.putExtra("user", user);
        // The given toolbar is the shared element, tied to the "search_profile_anim" transition
        // name, which must match a view in the destination layout for the animation to run.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, menuButton, "search_profile_anim");
        activity.startActivity(intent, options.toBundle());
    }

    @Override
    protected void createPage(android.os.Bundle savedInstanceState)
    {
        super.createPage(savedInstanceState);
        User user = null;
        Bundle extras = getIntent().getExtras();
        // With no extras or no "user" entry, user stays null and the current user's profile is
        // shown.
        if (extras != null)
        {
            user = (User) extras.getSerializable("user");
        }
        setTitle(R.string.me);

        toolbar.inflateMenu(R.menu.menu_topnav_profile);
        UIFactory.styleToolbar(toolbar);

        UIFactory.styleMenu(toolbar.getMenu());
        toolbar.setOnMenuItemClickListener(menuItemClickListener);

        getFragmentManager().addOnBackStackChangedListener(backStackListener);

        Fragment fragment;

        if (user != null)
        {
            ProfileFragment profileFragment = new ProfileFragment();
            Bundle arguments = new Bundle();
            arguments.putSerializable("user", user);
            profileFragment.setArguments(arguments);

            fragment = profileFragment;
        }
        else
        {
            fragment = new CurrentUserProfileFragment();
        }

        // On recreation the fragment manager restores the committed fragment and its back-stack
        // entry, so adding it again would stack a duplicate.
        if (savedInstanceState == null)
        {
            getFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment)
                .addToBackStack(null).commit();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        getFragmentManager().removeOnBackStackChangedListener(backStackListener);
    }
}
