/*
 * Holds the main stage state: the current alert, the id of the content last shown and the views
 * that display it. register adds a model listener for MAIN_STAGE events, and unregister removes it
 * again. Each new alert starts a content fetch; its ViewedContentCallback updates the view and
 * records contentId. isCurrentAlert checks both the stored alert and contentId to skip alerts that
 * were already handled.
 */
package com.daltaro.presenters;

import com.daltaro.model.MainStageAlert;
import com.daltaro.model.Model;
import com.daltaro.model.festival.NetworkResources;
import com.daltaro.views.MainStageView;
import com.daltaro.utils.ForumChatView;
import com.daltaro.utils.ResultCallback;

public class MainStagePresenter {
    ViewedContentCallback viewedContentListener = new ViewedContentCallback(this);
    private MainStageModelListener modelListener = new MainStageModelListener(this);
    private MainStagePaddingListener paddingListener = new MainStagePaddingListener(this);

    MainStageView view;
    NetworkResources networkResources;
    String contentId;
    ForumChatView mainStageView;
    String contentContext;
    MainStageAlert mainStageAlert;

    public MainStagePresenter(MainStageView view,
                               NetworkResources networkResources,
                               ForumChatView mainStageView,
                               String contentContext) {
        this.view = view;
        this.networkResources = networkResources;
        this.mainStageView = mainStageView;
        this.contentContext = contentContext;
    }

    /**
     * Returns false until an alert is stored, so the first alert is always fetched. After that, a
     * match on either the alert or the last shown content id counts as current.
     */
    final boolean isCurrentAlert(MainStageAlert newAlert) {
        return mainStageAlert != null
                && (newAlert.equals(mainStageAlert) || newAlert.equalsContentId(contentId));
    }

    public void register() {
        Model.getInstance().addListener(modelListener, Model.Event.MAIN_STAGE);
    }

    public void unregister() {
        Model.getInstance().removeListener(modelListener, Model.Event.MAIN_STAGE);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public ResultCallback getPaddingListener() {
        return paddingListener;
    }
}
