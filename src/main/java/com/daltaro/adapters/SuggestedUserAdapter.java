/*
 * RecyclerView adapter that shows a list of User objects as suggested-user rows. It inflates
 * adapter_suggested_users for each holder and passes the fragment, the user and the screen styling
 * to the holder's bindData. The list is stored as given, not copied.
 */
package com.daltaro.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.creator.xmen.R;
import com.daltaro.fragments.SuggestedUsersFragment;
import com.daltaro.model.SuggestedUsersScreen;
import com.daltaro.model.festival.User;

import java.util.List;

public class SuggestedUserAdapter extends RecyclerView.Adapter<SuggestedUserAdapter$SuggestedUserHolder>
{
    private List<User> mList;
    private boolean mDataValid;
    private SuggestedUsersFragment mFrag;
    private SuggestedUsersScreen mScreen;

    public SuggestedUserAdapter(SuggestedUsersFragment frag, List<User> list, SuggestedUsersScreen screen)
    {
        mFrag = frag;
        mList = list;
        // Fixed at construction: a null list makes the adapter always report zero items, so
        // onBindViewHolder is never reached for it.
        mDataValid = list!= null;
        mScreen = screen;
    }

    @Override
    public int getItemCount()
    {
        return (mList == null) ? 0 : mList.size();
    }

    @Override
    public void onBindViewHolder(SuggestedUserAdapter$SuggestedUserHolder view, int position)
    {
        if (!mDataValid)
        {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }

        // Guards against a position past the end, for example position 3 with a three-user list,
        // which would otherwise fail inside mList.get.
        if (position >= mList.size())
        {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }

        User user = mList.get(position);
        view.bindData(mFrag, user, mScreen);
    }

    @Override
    public SuggestedUserAdapter$SuggestedUserHolder onCreateViewHolder(ViewGroup parent, int viewTypeInteger)
    {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_suggested_users, parent, false);
        return new SuggestedUserAdapter$SuggestedUserHolder(v);
    }
}
