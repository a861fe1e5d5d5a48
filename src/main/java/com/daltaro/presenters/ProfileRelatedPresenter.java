/*
 * Requests content related to a profile user, using the related-content context set in the profile
 * screen component, whenever the fragment asks for a refresh.
 */
package com.daltaro.presenters;

import com.daltaro.fragments.RelatedContentFragment.View;
import com.daltaro.model.ComponentFacade;
import com.daltaro.model.Screen$ForumProfileScreen;
import com.daltaro.model.Screen;
import com.daltaro.net.Requests;

public class ProfileRelatedPresenter implements RelatedContentPresenter {
    private final View view;

    public ProfileRelatedPresenter(View view) {
        this.view = view;
    }

    @Override
    public void refresh() {
        loadProfileRelated();
    }

    public void loadProfileRelated() {
        Screen$ForumProfileScreen component = ComponentFacade.getProfileScreen();
        // With no profile screen configured, nothing is requested and the view keeps its current
        // data.
        if (component != null) {
            String relatedContentContext = component.getRelatedContentContext();
            String profileId = view.getProfileUserId();
            Requests.getRelatedContentForUser(
                    new ProfileContentCallback(view),
                    relatedContentContext,
                    profileId);
        }
    }
}
