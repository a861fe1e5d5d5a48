/*
 * Loads viewed contents for a weakly held SideNavHomeActivity, drops every entry whose content
 * type is "poll", and hands the rest to the activity's main feed together with the show flag and
 * source given at construction. Failures go to the shared error handler.
 */
package com.daltaro.activities;

import com.daltaro.AppUtil;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.ResultObserver;
import com.daltaro.model.festival.ViewedContent;
import com.daltaro.model.festival.ViewedContents;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class ViewedContentsCallback implements ResultObserver {

    private WeakReference<SideNavHomeActivity> activityRef;
    private boolean showMainFeedFlag;
    private String feedSource;

    public ViewedContentsCallback(SideNavHomeActivity activity, boolean showMainFeed, String source) {
        activityRef = new WeakReference<>(activity);
        showMainFeedFlag = showMainFeed;
        feedSource = source;
    }

    public void onContentsLoaded(ViewedContents viewedContents) {
        SideNavHomeActivity activity = activityRef.get();
        List<ViewedContent> contentList = new ArrayList<>();
        // Filtering runs even when the activity is gone, and its result is then discarded; a null
        // content list would throw here.
        for (ViewedContent viewedContent : viewedContents.getContents()) {
            // The comparison is exact and case-sensitive, so only the type "poll" is removed. For
            // example, types video, poll, text leave video and text in their original order.
            if (!viewedContent.getContent().getType().equals("poll")) {
                contentList.add(viewedContent);
            }
        }
        if (activity != null) {
            // The flag and source are fixed when the callback is created, so each request needs
            // its own instance.
            activity.applyMainFeed(contentList, showMainFeedFlag, feedSource);
        }
    }

    @Override
    public void onFailure(ApiException error) {
        AppUtil.handleError(error);
    }

    @Override
    public void onFailure(Throwable error) {
        onFailure((ApiException) error);
    }

    @Override
    public void onSuccess(Object result) {
        onContentsLoaded((ViewedContents) result);
    }
}
