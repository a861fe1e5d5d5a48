/*
 * Lets a presenter fill a community screen with creators, trending hashtags, menu items and
 * headers. It can mark the selected hashtag or item, either by index or by value, toggle VIP
 * state, and open another activity, optionally with serializable arguments.
 */
package com.daltaro.views;

import com.daltaro.model.Community;
import com.daltaro.model.Hashtag;
import com.daltaro.model.festival.User;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public interface CommunityView
{
    void setCreators(List<User> creators);

    void setTrendingHashtags(List<Hashtag> hashtags);
    
    void setVipEnabled(boolean vipEnabled);

    void setCommunityMenuItems(List<Community.CommunityItem> items);

    void setSelectedCommunityItem(Community.CommunityItem item);
    
    void navigateToActivity(Class cls, Map<String, Serializable> args);

    void navigateToActivity(Class cls);

    void setSelectedHashtag(int index);

    void setSelectedCommunityItem(int index);

    void setHeaders(String creator, String topic, String account);
}
