/*
 * Hosting activities implement this to learn when to leave suggested users.
 */
package com.daltaro.fragments;

public interface SuggestedUsersFragment$SuggestedUsersScreenCallbacks
{
    void onSuggestedUsersContinue();
}
