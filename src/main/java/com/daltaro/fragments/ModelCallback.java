/*
 * Model listener that reloads the landing data, suggested users and trending hashtags, when the
 * model reports a login or a sequence creation; model failures go to the shared error handler.
 */
package com.daltaro.fragments;

import com.daltaro.AppUtil;
import com.daltaro.model.Model;

class ModelCallback implements Model.ModelListener {

    final DiscoverFragment fragment;

    ModelCallback(DiscoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onModelChanged(Model model, Model.Event event, Object data) {
        if (event == Model.Event.LOGIN || event == Model.Event.SEQUENCE_CREATE) {
            fragment.makeDataRequest();
        }
    }

    @Override
    public void onModelFailure(Model model, Model.Event event, Throwable error) {
        AppUtil.handleError(error);
    }
}
