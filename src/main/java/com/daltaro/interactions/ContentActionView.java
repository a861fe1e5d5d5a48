/*
 * Lists what a content viewing screen offers its controller: voting, flagging, rendering images,
 * opening a profile, video or related content, and ending performance tracking for an event.
 */
package com.daltaro.interactions;

import com.daltaro.model.PerfAnalytics$Event;
import com.daltaro.model.PerfAnalytics;
import com.daltaro.model.festival.ViewedContent;

public interface ContentActionView
{
    void onAttached();
    
    void showActionBar();
    
    void vote(boolean up);

    boolean isAnonAccount();

    void refreshVoteIcon();

    void renderImageContent();

    void showUserProfile();

    void flag();

    void startFragmentForVideo(ViewedContent viewedContent);

    void startFragmentForRelatedContent();

    void endTrackingFor(PerfAnalytics$Event event);
}
