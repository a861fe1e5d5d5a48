/*
 * Loads content related to what the view is showing, under the fixed "main_feed" context, whenever
 * the fragment asks for a refresh.
 */
package com.daltaro.presenters;

import com.daltaro.fragments.RelatedContentFragment.View;
import com.daltaro.model.festival.Content;
import com.daltaro.net.Requests;

public class MainFeedRelatedPresenter implements RelatedContentPresenter {
    private final View view;

    public MainFeedRelatedPresenter(View view) {
        this.view = view;
    }

    @Override
    public void refresh() {
        loadRelatedContent();
    }

    public void loadRelatedContent() {
        // The view must hold viewed content with a content object, or this chain throws.
        Content content = view.getViewedContent().getContent();
        MainFeedContentCallback listener = new MainFeedContentCallback(view);
        Requests.getRelatedContent(listener, "main_feed", content);
    }
}
