/*
 * Chat screen contract: content pages arrive with a start index and the cursor for the next page.
 * The view also exposes its presenter and a live chat callback, and accepts an event listener.
 */
package com.daltaro.views;

import com.daltaro.fragments.ForumChatFragment;
import com.daltaro.model.festival.ViewedContent;
import com.daltaro.mvp.presenters.RealmPresenter;
import com.daltaro.utils.ResultCallback;

import java.util.List;

public interface ForumChatView
{
    void applyNewPage(List<ViewedContent> contentList, int index, String nextCursor);

    RealmPresenter getPresenter();

    void setControllerEventsListener(ResultCallback listener);

    ForumChatFragment.ChatCallback getLiveChatCallback();
}
