/*
 * Fills a creator profile view once, in the constructor. It applies the appearance config the
 * model stores under the view's class, then copies the user's name, location and tagline. The
 * preview image serves as both avatar and background, and user must be non-null.
 */
package com.daltaro.presenters;

import com.daltaro.model.Model;
import com.daltaro.model.Screen$ForumProfileScreen$CreatorAppearance;
import com.daltaro.model.Screen;
import com.daltaro.model.festival.User;
import com.daltaro.views.ForumCreatorProfileView;

public class ForumProfilePresenter {
    private ForumCreatorProfileView view;
    private User user;

    public ForumProfilePresenter(ForumCreatorProfileView view, User user)
    {
        this.view = view;
        this.user = user;
        view.setUIConfig((Screen$ForumProfileScreen$CreatorAppearance) Model.getInstance().getComponent(ForumCreatorProfileView.class));
        view.setProfileAvatar(user.getPreview());
        view.setProfileBackground(user.getPreview());
        view.setUserName(user.getName());
        view.setLocation(user.getProfileLocation());
        view.setAboutMe(user.getProfileTagline());
    }
}
