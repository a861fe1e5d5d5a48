/*
 * Fills a profile header view once, in the constructor, from a User. It sets the appearance config
 * the model keeps for ForumUserProfileView, the preview image (used for both the avatar and the
 * background), the name, the like counts, the location and the tagline. No reference to the user
 * is kept, so a changed profile needs a new presenter.
 */
package com.daltaro.presenters;

import com.daltaro.model.Model;
import com.daltaro.model.Screen$ForumProfileScreen$UserAppearance;
import com.daltaro.model.Screen;
import com.daltaro.model.festival.Engagements;
import com.daltaro.model.festival.User;
import com.daltaro.views.ForumUserProfileView;

public class ProfileHeaderPresenter {
    private ForumUserProfileView view;


    public ProfileHeaderPresenter(ForumUserProfileView view, User userProfile) {
        this.view = view;
        view.setUIConfig((Screen$ForumProfileScreen$UserAppearance) Model.getInstance().getComponent(ForumUserProfileView.class));
        this.view.setProfileAvatar(userProfile.getPreview());
        this.view.setProfileBackground(userProfile.getPreview());
        this.view.setUsername(userProfile.getName());
        Engagements engagements = userProfile.getEngagements();
        // A user with no engagements shows 0 for both counts.
        if (engagements != null) {
            this.view.setUpvotes(engagements.getLikesReceived());
            this.view.setUpvoted(engagements.getLikesGiven());
        } else {
            this.view.setUpvotes(0);
            this.view.setUpvoted(0);
        }
        this.view.setLocation(userProfile.getProfileLocation());
        this.view.setAboutMe(userProfile.getProfileTagline());
    }
}
