/*
 * Shows the content fetched for a main stage alert. It maps the content to stage media, updates
 * the stage and its attribution bar, and then records the content id that
 * MainStagePresenter.isCurrentAlert checks.
 */
package com.daltaro.presenters;

import com.daltaro.callbacks2.WeakCallerObserver;
import com.daltaro.model.festival.StageMedia;
import com.daltaro.model.festival.ViewedContent;
import com.daltaro.utils.StageMediaMapper;

class ViewedContentCallback extends WeakCallerObserver {

    public ViewedContentCallback(MainStagePresenter presenter) {
        super(presenter);
    }

    public void handleContent(ViewedContent viewedContent, MainStagePresenter caller) {
        if (viewedContent != null && viewedContent.getContent() != null) {

            StageMedia stageMedia = StageMediaMapper.toStageMedia(viewedContent.getContent());
            // If mapping yields no media, the stage and contentId stay unchanged, so that content
            // is not recorded as shown.
            if (stageMedia != null) {
                caller.view.updateMainStage(stageMedia);
                caller.view.updateMainStageAttributionBar(viewedContent);

                caller.contentId = viewedContent.getContent().getId();
            }
        }
    }

    @Override
    public void onSuccessCalled(Object result, Object caller) {
        handleContent((ViewedContent) result, (MainStagePresenter) caller);
    }
}
