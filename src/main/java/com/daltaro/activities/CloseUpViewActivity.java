/*
 * Shows a single ViewedContent in a close-up view, with a CloseUpViewPresenter doing the work. The
 * content is taken from the "viewed_content" intent extra or, failing that, from the saved state,
 * and the activity finishes if neither has it. Videos are handed to a fragment and everything else
 * is rendered as an image. The same key keeps the content across recreation. Each resume refreshes
 * the vote icon, and each focus change ends CONTENT_VIEW_LOAD tracking.
 */
package com.daltaro.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.creator.xmen.R;
import com.daltaro.interactions.ContentActionView;
import com.daltaro.model.PerfAnalytics$Event;
import com.daltaro.model.festival.ViewedContent;
import com.daltaro.presenters.CloseUpViewPresenter;

public class CloseUpViewActivity extends AppCompatActivity {

    ContentActionView presenter;
    ViewedContent viewedContent;

    /**
     * Creates the presenter and attaches it.
     */
    private void initPresenter() {
        presenter = new CloseUpViewPresenter(new CloseUpViewActivityHost(this));
        presenter.onAttached();
    }

    /**
     * Attempts to load a {@link ViewedContent} that should be set as an intent extra.
     * Otherwise, if there's a previously saved instance, then use that one.
     *
     * @return  If a content was found and loaded.
     */
    private boolean loadViewedContent(final Bundle savedInstanceState) {
        // The intent extra takes priority; saved state is consulted only when the extra is absent.
        viewedContent = (ViewedContent) getIntent().getSerializableExtra("viewed_content");

        // savedInstanceState is null on first launch, so there the intent extra is the only
        // source.
        if (viewedContent == null && savedInstanceState != null && savedInstanceState.getSerializable("viewed_content") != null) {
            viewedContent = (ViewedContent) savedInstanceState.getSerializable("viewed_content");
        }

        return viewedContent != null;
    }

    /**
     * Initializes the corresponding fragment based on the content type.
     */
    private void showContent() {
        // This needs both viewedContent and presenter to be set, which the order of calls in
        // onCreate guarantees.
        if (viewedContent.isVideo()) {
            presenter.startFragmentForVideo(viewedContent);
        }
        else {
            presenter.renderImageContent();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!loadViewedContent(savedInstanceState)) {
            finish();
        } else {
            setContentView(R.layout.activity_close_up_view);

            // The listener watches the support fragment manager's back stack, which the video
            // fragment path may use.
            getSupportFragmentManager().addOnBackStackChangedListener(new BackStackChangedListener(this));

            initPresenter();
            showContent();
        }
    }

    @Override
    public void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Android calls this after onCreate only when saved state exists, and the saved content
        // then replaces whatever was loaded.
        viewedContent = (ViewedContent) savedInstanceState.getSerializable("viewed_content");
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.refreshVoteIcon();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key matches the one read in loadViewedContent and onRestoreInstanceState.
        outState.putSerializable("viewed_content", viewedContent);
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        // Tracking ends on every focus change, whether focus is gained or lost.
        presenter.endTrackingFor(PerfAnalytics$Event.CONTENT_VIEW_LOAD);

        String contentType = viewedContent.getContent().getType();
        if (hasFocus && !contentType.equals("video") && !contentType.equals("gif")) {
        }
    }
}
