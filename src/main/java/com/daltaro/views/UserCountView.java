package com.daltaro.views;

/// Defines a view function that sets the visible number of users
public interface UserCountView
{
    /// Set the visible number of users
    void updateUserCount(int count);
}
