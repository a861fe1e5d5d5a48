package com.daltaro.activities;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.fragments.DynamicStreamFragment;
import com.daltaro.fragments.HashtagStreamFragment;
import com.daltaro.fragments.NotificationFragment;
import com.daltaro.model.Hashtag;

/**
 * Shows the stream of one hashtag on its own (or the liked posts, or the notifications, for a
 * screen that hosts neither); the stream fragment brings its toolbar. Leaving the stream (back
 * stack empty) closes the activity.
 */
public class SimpleStreamActivity extends BaseActivity {

    private static final String EXTRA_HASHTAG = "hashtag";
    private static final String EXTRA_LIKED_POSTS = "liked_posts";
    private static final String EXTRA_NOTIFICATIONS = "notifications";

    /**
     * When the back stack empties, the activity finishes, so popping the last stream does not
     * leave an empty container on screen.
     */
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
        // The transition name must match the name set on the stream's toolbar, or no
        // shared-element transition runs.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, toolbar, "search_hashtag_anim");
        activity.startActivity(newIntent(activity, hashtag), options.toBundle());
    }

    /** The posts the user liked, as the settings screen shows them. */
    public static void openLikedPosts(Activity activity) {
        activity.startActivity(new Intent(activity, SimpleStreamActivity.class).putExtra(EXTRA_LIKED_POSTS, true));
    }

    /** The user's notifications, as the inbox shows them. */
    public static void openNotifications(Activity activity) {
        activity.startActivity(new Intent(activity, SimpleStreamActivity.class).putExtra(EXTRA_NOTIFICATIONS, true));
    }

    private static Intent newIntent(Activity activity, Hashtag hashtag) {
        Intent intent = new Intent(activity, SimpleStreamActivity.class);
        intent.putExtra(EXTRA_HASHTAG, hashtag);
        return intent;
    }

    @Override
    protected void createPage(Bundle savedInstanceState) {
        // The content view has no layout file, so the container is given the fragment_container id
        // in code.
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.fragment_container);
        setContentView(container);

        // The listener is registered before any fragment is added, so it sees the first back stack
        // change.
        getFragmentManager().addOnBackStackChangedListener(backStackListener);

        // On recreation the fragment manager restores the fragments, so a fragment is added only
        // on a first start. Liked posts take precedence over notifications, and notifications over
        // a hashtag.
        if (savedInstanceState == null && getIntent().getBooleanExtra(EXTRA_LIKED_POSTS, false)) {
            AppUtil.showFragment(this, DynamicStreamFragment.getLikedPostsFragment(getString(R.string.liked_posts)));
        } else if (savedInstanceState == null && getIntent().getBooleanExtra(EXTRA_NOTIFICATIONS, false)) {
            AppUtil.showFragment(this, new NotificationFragment());
        } else if (savedInstanceState == null) {
            // The hashtag is null when the intent carries no hashtag extra; it is passed on as is.
            Hashtag hashtag = (Hashtag) getIntent().getSerializableExtra(EXTRA_HASHTAG);
            HashtagStreamFragment.createAndDisplay(getFragmentManager(), hashtag);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener keeps later back stack changes from calling finish on a destroyed
        // activity.
        getFragmentManager().removeOnBackStackChangedListener(backStackListener);
    }
}
