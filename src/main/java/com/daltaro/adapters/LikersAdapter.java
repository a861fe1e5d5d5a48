/*
 * Supplies a RecyclerView with rows of users, each a LikerViewHolder given the same interaction
 * callback.
 */
package com.daltaro.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.creator.xmen.R;
import com.daltaro.model.festival.User;

import java.util.List;

/**
 * Adapter for Cheering Users list
 */
public final class LikersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LikersAdapter$LikersItemCallback mLikersItemCallback;
    private List<User> mLikers;

    public LikersAdapter(LikersAdapter$LikersItemCallback callback, List<User> likers)
    {
        mLikersItemCallback = callback;
        // Kept by reference, so later changes to the caller's list appear once the RecyclerView is
        // notified.
        mLikers = likers;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built with null.
        return mLikers == null ? 0 : mLikers.size();
    }

    @Override
    public void onBindViewHolder( final RecyclerView.ViewHolder holder, int position )
    {
        // The cast holds because onCreateViewHolder only ever creates LikerViewHolder and there is
        // a single view type.
        final LikersAdapter$LikerViewHolder vh = (LikersAdapter$LikerViewHolder)holder;
        final User item = mLikers.get( position );
        vh.populate( item );
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.likers_item, parent, false);
        return new LikersAdapter$LikerViewHolder( v, mLikersItemCallback );
    }
}
