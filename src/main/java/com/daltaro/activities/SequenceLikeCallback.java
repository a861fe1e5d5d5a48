/*
 * Reports a like or unlike request on a sequence. A failure goes to AppUtil.handleError. A success
 * makes the Model broadcast the matching event with the host's sequence id.
 */
package com.daltaro.activities;

import com.daltaro.AppUtil;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.WeakCallerObserver;
import com.daltaro.model.Model;
import com.daltaro.views.SequenceHostView;

/**
 * Callback to use when we like/unlike a Sequence.
 */
public class SequenceLikeCallback extends WeakCallerObserver<Object, SequenceHostView> {

    private final Model.Event event;

    SequenceLikeCallback( SequenceHostView pSequenceHostView, boolean isLiked) {
        super( pSequenceHostView );

        // The event is fixed at construction, so one callback serves only one direction: true
        // yields SEQUENCE_LIKED and false yields SEQUENCE_UNLIKED.
        event = isLiked
                ? Model.Event.SEQUENCE_LIKED
                : Model.Event.SEQUENCE_UNLIKED;
    }

    public void reportError(ApiException pApiException, SequenceHostView pContentPageSequenceHost) {
        AppUtil.handleError(pApiException);
    }

    public void notifySequenceChanged( Object pObject, SequenceHostView pContentPageSequenceHost) {
        // The response body is unused; only the stored event and the host sequence's id are sent.
        Model.getInstance().notifySequenceChanged(event, pContentPageSequenceHost.getSequence().getId());
    }

    @Override
    public void onFailureCalled(ApiException pApiException, SequenceHostView pContentPageSequenceHost) {
        reportError(pApiException, pContentPageSequenceHost);
    }

    @Override
    public void onSuccessCalled(Object pObject, SequenceHostView pContentPageSequenceHost) {
        notifySequenceChanged(pObject, pContentPageSequenceHost);
    }
}
