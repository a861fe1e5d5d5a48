package com.daltaro.adapters;

import com.daltaro.model.festival.User;

/**
 * Any interaction from users
 */
public interface LikersAdapter$LikersItemCallback
{
    /**
     * handles user click
     */
    public abstract void onUserSelected(User user);

    /**
     * handles friends button click
     */
    public abstract void onSelectedFriends(User user);
}
