/*
 * Toggles the like state of the sequence shown by a SequenceHostView when it is clicked. The local
 * sequence flips and the view refreshes at once, while the matching like or unlike request runs.
 * The view is held weakly, so clicks after it is gone do nothing.
 */
package com.daltaro.activities;

import android.view.View;

import com.daltaro.model.Sequence;
import com.daltaro.net.Requests;
import com.daltaro.views.SequenceHostView;

import java.lang.ref.WeakReference;

public class SequenceLikeListener implements View.OnClickListener {
    private final WeakReference<SequenceHostView> pageRef;
    /**
     * Never changed, so the callback gets true for a like and false for an unlike.
     */
    private boolean liking = true;

    public SequenceLikeListener(final SequenceHostView page) {
        pageRef = new WeakReference<>(page);
    }

    @Override
    public void onClick(final View view) {
        SequenceHostView page = pageRef.get();
        if (page != null) {
            Sequence sequence  = page.getSequence();
            if (sequence.isLiked()) {
                sequence.unliked();
                Requests.unlikeSequence(new SequenceLikeCallback(page, !liking), sequence.getId());
            } else {
                sequence.liked();
                Requests.likeSequence(new SequenceLikeCallback(page, liking), sequence.getId());
            }
            page.refresh();
        }
    }
}
