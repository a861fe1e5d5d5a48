/*
 * Forum profile screen for an ordinary user, filled field by field by a presenter. It takes avatar
 * and background previews, the name, about text and location, two integer upvote counts, a weekly
 * status string and a user appearance configuration.
 */
package com.daltaro.views;

import com.daltaro.model.ComponentAwareHandler;
import com.daltaro.model.Screen$ForumProfileScreen$UserAppearance;
import com.daltaro.model.Screen;
import com.daltaro.model.festival.Preview;

public interface ForumUserProfileView extends ComponentAwareHandler
{
    public void setProfileAvatar(Preview preview);

    public void setProfileBackground(Preview preview);

    public void setUsername(String userName);

    public void setAboutMe(String aboutMe);

    public void setLocation(String location);

    public void setUpvoted(int upvoted);

    public void setUpvotes(int upvotes);

    public void setThisWeekStatus(String status);

    public void setUIConfig(Screen$ForumProfileScreen$UserAppearance screen);
}
