/*
 * Refreshes trending hashtags after a login or a sequence creation, and sends model failures to
 * AppUtil.handleError. The presenter is held only weakly, so events are ignored once it has been
 * collected.
 */
package com.daltaro.presenters;

import com.daltaro.AppUtil;
import com.daltaro.model.Model;
import com.daltaro.net.Requests;

import java.lang.ref.WeakReference;

class SideNavModelListener implements Model.ModelListener {
    private WeakReference<SideNavPresenter> presenterRef;

    SideNavModelListener(SideNavPresenter presenter) {
        this.presenterRef = new WeakReference<>(presenter);
    }

    @Override
    public void onModelChanged(Model model, Model.Event event, Object param) {
        SideNavPresenter presenter = presenterRef.get();
        if (presenter == null) {
            return;
        }

        // Results go through the presenter's shared hashtagsCallback, so they reach the same view
        // as the first load.
        if (event == Model.Event.LOGIN || event == Model.Event.SEQUENCE_CREATE) {
            Requests.discoverHashtags(presenter.hashtagsCallback);
        }
    }

    @Override
    public void onModelFailure(Model model, Model.Event event, Throwable e) {
        AppUtil.handleError(e);
    }
}
