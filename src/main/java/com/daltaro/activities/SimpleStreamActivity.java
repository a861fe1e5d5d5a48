package com.daltaro.activities;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;

import com.creator.xmen.R;
import com.daltaro.fragments.HashtagStreamFragment;
import com.daltaro.model.Hashtag;

/**
 * Shows the stream of one hashtag on its own; the stream fragment brings its toolbar. Leaving
 * the stream (back stack empty) closes the activity.
 */
public class SimpleStreamActivity extends BaseActivity {

    private static final String EXTRA_HASHTAG = "hashtag";

    private FragmentManager.OnBackStackChangedListener backStackListener =
        new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (getFragmentManager().getBackStackEntryCount() == 0) {
                    finish();
                }
            }
        };

    public static void openHashtagStream(Activity activity, Hashtag hashtag) {
        activity.startActivity(newIntent(activity, hashtag));
    }

    /**
     * The toolbar is the shared element; its "search_hashtag_anim" name matches the stream's
     * toolbar.
     */
    public static void openHashtagStreamWithTransition(Activity activity, Hashtag hashtag, Toolbar toolbar) {
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, toolbar, "search_hashtag_anim");
        activity.startActivity(newIntent(activity, hashtag), options.toBundle());
    }

    private static Intent newIntent(Activity activity, Hashtag hashtag) {
        Intent intent = new Intent(activity, SimpleStreamActivity.class);
        intent.putExtra(EXTRA_HASHTAG, hashtag);
        return intent;
    }

    @Override
    protected void createPage(Bundle savedInstanceState) {
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.fragment_container);
        setContentView(container);

        getFragmentManager().addOnBackStackChangedListener(backStackListener);

        if (savedInstanceState == null) {
            Hashtag hashtag = (Hashtag) getIntent().getSerializableExtra(EXTRA_HASHTAG);
            HashtagStreamFragment.createAndDisplay(getFragmentManager(), hashtag);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getFragmentManager().removeOnBackStackChangedListener(backStackListener);
    }
}
