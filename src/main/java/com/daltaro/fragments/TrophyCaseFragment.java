/*
 * Shows the logged-in user's unlocked achievements in a three-column grid. createView builds the
 * grid from the trophy screen definition and requests the user's data. The CurrentUserCallback
 * then calls setUserTrophies, which hides the progress bar and installs the achievements adapter.
 */
package com.daltaro.fragments;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.creator.xmen.R;
import com.daltaro.adapters.AchievementsAdapter;
import com.daltaro.model.Background;
import com.daltaro.model.Component;
import com.daltaro.model.ComponentFacade;
import com.daltaro.model.Model;
import com.daltaro.model.Screen$TrophyScreen;
import com.daltaro.model.festival.User;
import com.daltaro.model.festival.UserLogin;
import com.daltaro.net.Requests;

public class TrophyCaseFragment extends AbstractFragment
{
    private static final int columns = 3;
    private Screen$TrophyScreen mTrophyScreen;
    private RecyclerView mRecyclerView;
    private ProgressBar mProgressBar;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_trophy_case, container, false);
        mTrophyScreen = ComponentFacade.getTrophyScreen();
        if (mTrophyScreen == null)
        {
            // Without a trophy screen, the fragment pops itself off the back stack at once and
            // returns no view.
            getFragmentManager().popBackStackImmediate();
            return null;
        }
        Component.track(mTrophyScreen);
        // The screen's background is used as a solid color.
        view.setBackgroundColor(((Background.SolidColorBackground)mTrophyScreen.getBackground()).getColor());
        mRecyclerView = (RecyclerView) view.findViewById(R.id.trophy_list);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), columns));
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        UserLogin userLogin = Model.getInstance().getUserLogin();
        // The request is keyed by the login id, and the login is handed to the callback so it can
        // pick the matching user out of the returned list.
        Requests.getUsers(new TrophyCaseFragment$CurrentUserCallback(this, userLogin), userLogin.getId());
        return view;
    }

    final void setUserTrophies(User user)
    {
        mProgressBar.setVisibility(View.GONE);
        // Needs a user with non-null fan-loyalty data, which the callback checks before calling
        // this.
        mRecyclerView.setAdapter(new AchievementsAdapter(mTrophyScreen, user.getFanloyalty().getUnlockedAchievements()));
    }
}
