/*
 * Profile screen contract. Its presenter chooses a creator or plain profile card and one of three
 * navigation setups, then sets the background, related content text and toolbar title, and can
 * navigate to activities or web pages.
 */
package com.daltaro.views;

import com.daltaro.model.Background;
import com.daltaro.model.ComponentAwareHandler;
import com.daltaro.model.festival.User;

public interface UserProfileView extends ComponentAwareHandler
{
    void setCreatorProfileCard(User user);

    void setProfileCard(User user);

    void setCreatorProfileNavigation();

    void setSelfProfileNavigation();

    void setUserProfileNavigation();

    void setBackground(Background background);

    void setRelatedContent(String content);

    void navigateToActivity(Class cls);

    void navigateToWebPage(String link);

    void setupToolbar(int titleId);
}
