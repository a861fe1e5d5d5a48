/*
 * Shows the users who liked one sequence, identified by the "sequence_id" extra that start() puts
 * into the launching intent. createPage styles the toolbar with the nav bar colors, adds the
 * likers fragment built from that id, and then registers a back stack listener that hides the
 * toolbar while any fragment is stacked. Selecting a user in the fragment calls onUserSelected,
 * which opens that user's profile through the same framework fragment manager.
 */
package com.daltaro.activities;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.View.OnClickListener;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.UIFactory;
import com.daltaro.fragments.LikersFragment;
import com.daltaro.model.ComponentFacade;
import com.daltaro.model.festival.User;
import com.sileria.android.Resource;

public final class LikersActivity extends BaseActivity implements LikersFragment.LikersCallback {

    Toolbar toolbar;

    /**
     * Kept as a field so that one instance is created with the activity and registered in
     * createPage.
     */
    private FragmentManager.OnBackStackChangedListener backStackListener = new LikersBackStackListener(this);

    private void showLikersFragment() {
        Intent intent = getIntent();
        // Reads the id written by start(); an intent built any other way without that extra gives
        // the fragment a null id.
        addFragment(LikersFragment.createAndPrepareFragment(intent.getStringExtra("sequence_id")));
    }

    public static void start(String sequenceId, Context context) {
        Intent intent = new Intent(context, LikersActivity.class);
        intent.putExtra("sequence_id", sequenceId);
        context.startActivity(intent);
    }

    @Override
    protected void createPage(Bundle savedInstanceState) {
        setContentView(R.layout.activity_likers);

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        toolbar.setTitle(R.string.likers_activity_title);
        toolbar.setTitleTextColor(ComponentFacade.getNavBarTextColor());

        Drawable backArrowImage = Resource.getImage(R.drawable.toolbar_back_arrow);
        UIFactory.tintDrawable(backArrowImage, ComponentFacade.getNavBarIconTintColor());

        toolbar.setNavigationIcon(backArrowImage);
        toolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setBackgroundColor(ComponentFacade.getNavBarBackgroundColor());

        showLikersFragment();
        getFragmentManager().addOnBackStackChangedListener(backStackListener);
    }


    @Override
    public void onUserSelected(User user) {
        // Uses the framework fragment manager, the same one whose back stack
        // LikersBackStackListener watches to show or hide the toolbar.
        AppUtil.showUserProfile(getFragmentManager(), user);
    }
}
