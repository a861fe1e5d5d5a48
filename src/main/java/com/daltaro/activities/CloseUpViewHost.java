/*
 * Declares what a close-up screen's host must offer its presenter and listeners: adding fragments
 * to a default or a given container, creating the presenter, opening a user's profile, updating
 * the toolbar and media, and giving access to the activity, window and viewed content.
 */
package com.daltaro.activities;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.Window;

import com.daltaro.interactions.ContentActionView;
import com.daltaro.model.festival.CloseUpViewComponent;
import com.daltaro.model.festival.User;
import com.daltaro.model.festival.ViewedContent;

public interface CloseUpViewHost {

    public void showFragment( Fragment fragment );

    public void showFragmentAt( Fragment fragment, int containerResourceId );

    public void initPresenter( CloseUpViewComponent closeUpViewComponent,
                               CloseUpViewHost host,
                               ContentActionView contentActionView );

    public void openProfile( User user );

    public void setUpvoted( boolean upvoted );

    public void showToolbar();

    public void showMedia();

    public Activity getActivity();

    public Window getWindow();

    public ViewedContent getViewedContent();
}
