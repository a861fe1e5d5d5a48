/*
 * Searches users by name as the user types and lets one be picked. A DelayedTextWatcher on the
 * search field calls onAction, which cancels any pending search and starts a new one.
 * UserSearchResultCallback passes the result to showUsers, which replaces the adapter's data. A
 * tap on a row closes the fragment and hands that user to the listener set through
 * setUserListener.
 */
package com.daltaro.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.UIFactory;
import com.daltaro.adapters.UserAdapter;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks.SelectionListener;
import com.daltaro.callbacks2.WeakCallerObserver;
import com.daltaro.model.festival.User;
import com.daltaro.net.Requests;
import com.daltaro.utils.Cancellable;
import com.sileria.android.Tools;
import com.sileria.android.event.ActionListener;
import com.sileria.android.event.DelayedTextWatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a user to start a conversation with: users found for the typed name are listed, and the
 * one tapped goes to the user listener before the fragment closes.
 */
public class UserSearchFragment extends AbstractFragment implements ActionListener
{
    private SelectionListener<User> mUserListener;
    private EditText mSearchField;
    UserAdapter mAdapter;
    /**
     * Handle of the outstanding search, or null when none is pending; cleared when a result or a
     * failure arrives.
     */
    private Cancellable mSearchRequest;

    public UserSearchFragment()
    {
    }

    public void setUserListener(SelectionListener<User> listener)
    {
        mUserListener = listener;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Activity activity = getActivity();
        Tools tools = new Tools(activity);

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);

        mSearchField = UIFactory.newFormField(R.string.search_people_tag, tools);
        // The watcher calls onAction on this fragment once typing pauses, instead of searching on
        // each keystroke.
        mSearchField.addTextChangedListener(new DelayedTextWatcher(mSearchField, this));
        layout.addView(mSearchField, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mAdapter = new UserAdapter(activity, new ArrayList<User>());
        ListView list = new ListView(activity);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Looks the user up in the adapter's current data by the tapped position.
                onUserSelected(mAdapter.getData().get(position));
            }
        });
        layout.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        return layout;
    }

    /**
     * Typing paused: searches for the text typed so far.
     */
    @Override
    public void onAction()
    {
        // Cancels the earlier search so only the latest query's request stays outstanding.
        if (mSearchRequest != null)
        {
            mSearchRequest.cancel();
            mSearchRequest = null;
        }
        String query = mSearchField.getText().toString().trim();
        // An empty or blank query clears the list locally without sending a request.
        if (AppUtil.isEmpty(query))
        {
            showUsers(new ArrayList<User>());
        }
        else
        {
            mSearchRequest = Requests.userSearch(new UserSearchResultCallback(this), query);
        }
    }

    final void showUsers(List<User> users)
    {
        // Clears the handle first, since the request that delivered these users is finished.
        mSearchRequest = null;
        mAdapter.setData(users);
        mAdapter.notifyDataSetChanged();
    }

    final void onUserSelected(User user)
    {
        AppUtil.hideKeyboard(getActivity(), mSearchField);
        // The fragment is popped before the listener runs; with no listener set, a pick only
        // closes the screen.
        getFragmentManager().popBackStack();
        if (mUserListener != null)
        {
            mUserListener.onSelected(user);
        }
    }

    static class UserSearchResultCallback extends WeakCallerObserver<List<User>, UserSearchFragment>
    {
        UserSearchResultCallback(UserSearchFragment fragment)
        {
            super(fragment);
        }

        @Override
        protected void onSuccessCalled(List<User> users, UserSearchFragment fragment)
        {
            fragment.showUsers(users);
        }

        @Override
        protected void onFailureCalled(ApiException error, UserSearchFragment fragment)
        {
            AppUtil.handleError(error);
            // On failure the previous list stays as it was.
            fragment.mSearchRequest = null;
        }
    }
}
