/*
 * Shows a screen of suggested users beneath the creator's name and picture, styled from the screen
 * definition. The view starts with an empty adapter, and onResume shows the progress bar in place
 * of the list. A later call to setupUsersList swaps in the users that have recent sequences and
 * reveals the list; if none remain, it tells the hosting activity to continue instead. The
 * activity must implement the callbacks interface, which onAttach enforces, and continueButton
 * goes through the same callback.
 */
package com.daltaro.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.UIFactory;
import com.daltaro.adapters.SuggestedUserAdapter;
import com.daltaro.model.ComponentFacade;
import com.daltaro.model.Model;
import com.daltaro.model.Owner;
import com.daltaro.model.SuggestedUsersScreen;
import com.daltaro.model.festival.User;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SuggestedUsersFragment extends AbstractFragment
{
    private SuggestedUsersFragment$SuggestedUsersScreenCallbacks mCallback;
    private LinearLayoutManager mLinearLayoutManager;
    private SuggestedUserAdapter mUsersAdapter;
    private LinearLayout mBg;
    private TextView mTitleText;
    private TextView mCreatorName;
    private CircleImageView mCreatorImage;
    private RecyclerView mList;
    private ProgressBar mLoading;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated without a parent, so the layout's root layout attributes are not resolved
        // against a container.
        mBg = (LinearLayout) inflater.inflate(R.layout.fragment_suggested_users, null);
        mTitleText = (TextView) mBg.findViewById(R.id.fragment_suggested_users_main_text);
        mCreatorName = (TextView) mBg.findViewById(R.id.fragment_suggested_users_creator_name);
        mCreatorImage = (CircleImageView) mBg.findViewById(R.id.fragment_suggested_users_creator_image);
        mList = (RecyclerView) mBg.findViewById(R.id.fragment_suggested_users_list);
        mLoading = (ProgressBar) mBg.findViewById(R.id.fragment_suggested_users_progress_bar);

        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mList.setLayoutManager(mLinearLayoutManager);

        Owner owner = Model.getInstance().getInitData().getOwner();
        // With no owner, the creator image and name keep whatever the layout shows.
        if (owner != null)
        {
            UIFactory.getImageLoader(getActivity()).displayImage(owner.getProfileImage(), mCreatorImage,
                    UIFactory.getDefaultImageOptions());
            mCreatorName.setText(owner.getName());
        }
        // Without a screen, none of the background, prompt or text styles are applied.
        if (screen != null)
        {
            UIFactory.applyBackground(mBg, screen.getBackground());
            UIFactory.applyTextStyle(mTitleText, ComponentFacade.getPromptFont(screen),
                    ComponentFacade.getPromptColor(screen));
            mTitleText.setText(ComponentFacade.getPrompt(screen));
            UIFactory.applyTextStyle(mCreatorName, ComponentFacade.getCreatorFont(screen),
                    ComponentFacade.getCreatorColor(screen));
        }
        // An empty adapter so the list has one before users arrive; setupUsersList replaces it
        // with a new one.
        mUsersAdapter = new SuggestedUserAdapter(this, new ArrayList<User>(),
                (SuggestedUsersScreen) screen);
        mList.setAdapter(mUsersAdapter);
        return mBg;
    }

    public void continueButton()
    {
        // mCallback is only set in onAttach, so this must be called while the fragment is
        // attached.
        mCallback.onSuggestedUsersContinue();
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try
        {
            // The cast is wrapped so a failure is rethrown with a message naming the activity.
            mCallback = (SuggestedUsersFragment$SuggestedUsersScreenCallbacks) activity;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString()
                    + " must implement SuggestedUsersCallback");
        }
    }

    /**
     * Shows the progress bar and hides the list until the users list is set up
     */
    @Override
    public void onResume()
    {
        super.onResume();
        // Runs on every resume, so the list stays hidden until setupUsersList is called again
        // afterwards.
        mLoading.setVisibility(View.VISIBLE);
        mList.setVisibility(View.GONE);
    }

    public void setupUsersList(List<User> users)
    {
        // filter out users without sequencies
        int len = users.size();
        ArrayList<User> filteredUsers = new ArrayList<>(len);
        for (int i = 0; i < len; i++)
        {
            User user = users.get(i);
            // Null users and users whose recent sequences AppUtil.isEmpty reports as empty are
            // dropped, e.g. 5 users with 2 lacking sequences leave 3 rows.
            if (user != null)
                if (!AppUtil.isEmpty(user.getRecentSequences()))
                    filteredUsers.add(user);
        }

        // initialize data
        mUsersAdapter = new SuggestedUserAdapter(this, filteredUsers,
                (SuggestedUsersScreen) screen);
        mList.setAdapter(mUsersAdapter);

        // On an empty result the progress bar stays shown and the list hidden, since the activity
        // is told to move on.
        if (filteredUsers.isEmpty())
        {
            //exit to the stream if we have no users
            mCallback.onSuggestedUsersContinue();
        }
        else
        {
            //show the list if we have users
            mList.setVisibility(View.VISIBLE);
            mLoading.setVisibility(View.GONE);
        }
    }
}
