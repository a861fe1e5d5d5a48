/*
 * Exposes a close-up activity through the CloseUpViewHost interface while keeping it in a weak
 * reference. Most methods first call isActivityAvailable, which copies the referenced activity
 * into a plain field. If it has been collected they do nothing or return null. initPresenter
 * builds the CloseUpViewPresenter, and that constructor lays out the whole screen. setUpvoted,
 * showToolbar and showMedia then delegate to that presenter. Fragments are added through the
 * activity's support fragment manager, and profiles open through startActivity.
 */
package com.daltaro.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Window;

import com.creator.xmen.R;
import com.daltaro.interactions.ContentActionView;
import com.daltaro.model.festival.CloseUpViewComponent;
import com.daltaro.model.festival.User;
import com.daltaro.model.festival.ViewedContent;

import java.lang.ref.WeakReference;

class CloseUpViewActivityHost implements CloseUpViewHost {

    /**
     * Holds the activity copied by the most recent isActivityAvailable call; commitFragment and
     * getWindow read it directly.
     */
    private CloseUpViewActivity activity;

    private CloseUpViewPresenter presenter;

    private final WeakReference< CloseUpViewActivity > activityRef;

    CloseUpViewActivityHost( CloseUpViewActivity activity )
    {
        activityRef = new WeakReference<>( activity );
    }

    /**
     * Needs the activity field to be set, so callers run isActivityAvailable before it.
     */
    private void commitFragment( int containerViewResourceId, Fragment fragment )
    {
        activity.getSupportFragmentManager()
                .beginTransaction()
                .add( containerViewResourceId, fragment )
                .commit();
    }

    /**
     * Re-reads the weak reference on every call, so a collected activity also clears the field to
     * null.
     */
    private boolean isActivityAvailable()
    {
        activity = activityRef.get();
        return activity != null;
    }

    @Override
    public ViewedContent getViewedContent()
    {
        if ( !isActivityAvailable() )
        {
            return null;
        }
        return activity.viewedContent;
    }

    @Override
    public void showFragment( Fragment fragment )
    {
        if ( isActivityAvailable() )
        {
            int defaultTarget = R.id.fragment_container;
            commitFragment( defaultTarget, fragment );
        }
    }

    /**
     * Unlike showFragment, this does no availability check and uses the activity cached by the
     * last check.
     */
    @Override
    public void showFragmentAt( Fragment fragment, int containerResourceId )
    {
        commitFragment( containerResourceId, fragment );
    }

    @Override
    public void initPresenter( CloseUpViewComponent closeUpViewComponent,
                               CloseUpViewHost host,
                               ContentActionView contentActionView )
    {
        if ( isActivityAvailable() )
        {
            // The presenter is only assigned here, so showToolbar and showMedia need initPresenter
            // to have run while the activity was available.
            presenter = new CloseUpViewPresenter( closeUpViewComponent, host, contentActionView );
        }
    }

    @Override
    public void openProfile( User user )
    {
        if ( isActivityAvailable() ) {
            Intent intent = new Intent( activity, ProfileActivity.class );
            Bundle extras = new Bundle();
            // The user goes in the extras under the key "User" as a Serializable, so
            // ProfileActivity must read it with that key.
            extras.putSerializable( "User", user );
            intent.putExtras( extras );
            activity.startActivity( intent );
            // Swaps the default activity transition for a fade in and fade out.
            activity.overridePendingTransition( R.anim.fade_in, R.anim.fade_out );
        }
    }

    /**
     * Update the toolbar's upvote icon according to the given boolean.
     *
     * @param upvoted An upvoted status.
     */
    @Override
    public void setUpvoted( boolean upvoted )
    {
        if ( isActivityAvailable() ) {
            presenter.setUpvoted( upvoted );
        }
    }

    /**
     * Show the toolbar.
     */
    @Override
    public void showToolbar()
    {
        presenter.showToolbar();
    }

    /**
     * Show the content media of this CloseUpView.
     */
    @Override
    public void showMedia()
    {
        presenter.setupMedia();
    }

    @Override
    public Activity getActivity()
    {
        if ( !isActivityAvailable() ) {
            return null;
        }
        return activity;
    }

    @Override
    public Window getWindow()
    {
        // Reads the cached activity without a check, so an availability check must have set it
        // first.
        return activity.getWindow();
    }
}
