/*
 * Applies init data to the shared model. It stores the data, sorts the vote types in ascending
 * order and notifies INIT listeners. It then sends a one-time install tracking ping and preloads
 * the vote icons. A failure notifies INIT failure listeners and the app error handler.
 */
package com.daltaro.model;

import com.daltaro.AppUtil;
import com.daltaro.SessionPreferences;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.ResultObserver;
import com.daltaro.net.Requests;

import java.util.Collections;

class InitCallback implements ResultObserver<InitData> {

    Model mModel;
    SessionPreferences prefs;
    boolean mIsNewInstall;
    String mReferrer;

    /**
     * The install flag and referrer are read when the callback is built, not when the result
     * arrives.
     */
    public InitCallback(){
        mModel = Model.getInstance();
        prefs = SessionPreferences.getInstance();
        mIsNewInstall = prefs.isNewInstall();
        mReferrer = prefs.getReferrer();
    }

    @Override
    public void onFailure(ApiException err) {

        // send notification to model
        mModel.notifyError(Model.Event.INIT, err);

        // delegate to app main
        AppUtil.handleError(err);
    }

    @Override
    public void onSuccess(InitData data) {

        // assign init data
        mModel.initData = data;

        // sort vote types from smallest to largest
        Collections.sort(mModel.initData.getVoteTypes());

        // model success notify
        mModel.notifyChange(Model.Event.INIT, data);

        // The model flag stops a second install ping if init succeeds again in the same process.
        if (!mModel.sentInstallPing && mIsNewInstall){
            mModel.sentInstallPing = true;
            Requests.sendTrackingPingWithReferrer(mModel.initData.getTracking().getInstall(), mReferrer);
        }

        // cache
        mModel.cacheVoteIcons(data);
    }
}
