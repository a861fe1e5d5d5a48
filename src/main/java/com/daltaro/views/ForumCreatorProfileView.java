/*
 * Creator profile screen in the forum. A presenter sets the avatar and background from previews,
 * then the name, the about text and the location, and applies a creator appearance configuration.
 */
package com.daltaro.views;

import com.daltaro.model.ComponentAwareHandler;
import com.daltaro.model.Screen$ForumProfileScreen$CreatorAppearance;
import com.daltaro.model.Screen;
import com.daltaro.model.festival.Preview;

public interface ForumCreatorProfileView extends ComponentAwareHandler
{
    public void setProfileAvatar(Preview preview);

    public void setProfileBackground(Preview preview);

    public void setUserName(String userName);

    public void setAboutMe(String aboutMe);

    public void setLocation(String location);

    public void setUIConfig(Screen$ForumProfileScreen$CreatorAppearance screen);
}
