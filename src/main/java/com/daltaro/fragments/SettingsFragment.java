/*
 * Builds a bare FrameLayout with id R.id.settings as this fragment's view and puts a new
 * PreferencesFragment into it with a fragment transaction.
 */
package com.daltaro.fragments;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.creator.xmen.R;

/**
 * Settings consolidated in a container.
 */
public class SettingsFragment extends AbstractFragment {

    @Override
    protected View createView(final LayoutInflater inflater, final ViewGroup parent, final Bundle data) {
        Activity context = getActivity();
        FrameLayout container = new FrameLayout(context);
        container.setId(R.id.settings);

        // Uses the activity-level fragment manager, so the container needs its id before the
        // replace can target it.
        FragmentTransaction trans = getFragmentManager().beginTransaction();

        PreferencesFragment settingsFrag = new PreferencesFragment();
        trans.replace(container.getId(), settingsFrag);
        trans.commit();

        return container;
    }
}
