/*
 * Handles MAIN_STAGE model events by fetching the content of each new main stage alert for
 * MainStagePresenter. It holds the presenter only through a weak reference, so being registered
 * with the model does not keep the presenter alive.
 */
package com.daltaro.presenters;

import com.daltaro.model.MainStageAlert;
import com.daltaro.model.Model;
import com.daltaro.model.Model.Event;
import com.daltaro.model.Model.ModelListener;
import com.daltaro.net.Requests;

import java.lang.ref.WeakReference;

class MainStageModelListener implements ModelListener {

    WeakReference<MainStagePresenter> presenterRef;

    public MainStageModelListener(MainStagePresenter presenter) {
        presenterRef = new WeakReference<>(presenter);
    }

    @Override
    public void onModelChanged(Model model, Event event, Object param) {
        MainStagePresenter presenter = presenterRef.get();
        if (presenter != null && param != null) {
            if (event == Event.MAIN_STAGE) {
                MainStageAlert alert = (MainStageAlert) param;

                // The alert is stored before the request goes out. An equal alert that arrives
                // while the fetch is still pending then counts as current and is skipped.
                if (!presenter.isCurrentAlert(alert)) {
                    presenter.mainStageAlert = alert;
                    Requests.getViewedContent(
                            presenter.viewedContentListener,
                            presenter.networkResources.getContentFetchURL(),
                            alert.getContentId(),
                            presenter.contentContext);
                }
            }
        }
    }

    @Override
    public void onModelFailure(Model model, Event name, Throwable t) {

    }
}
