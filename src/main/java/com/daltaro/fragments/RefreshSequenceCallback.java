/*
 * Receives refreshed sequence data for the overflow menu and copies the latest meme and repost
 * counts into its count views. Only a list of exactly one sequence is used. An empty or longer
 * list, and any failure, leave the sheet unchanged.
 */
package com.daltaro.fragments;

import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.WeakCallerObserver;
import com.daltaro.model.Sequence;

import java.util.List;

class RefreshSequenceCallback extends WeakCallerObserver<List<Sequence>, OverflowMenuFragment> {

    RefreshSequenceCallback(OverflowMenuFragment callerRef) {
        super(callerRef);
    }

    @Override
    public void onSuccessCalled(List<Sequence> sequences, OverflowMenuFragment fragment) {
        if (sequences.size() == 1) {
            Sequence remoteSequence = sequences.get(0);

            if (fragment.mMemeCountView != null) {
                int memeCount = remoteSequence.getSequenceCounts().getMemes();
                fragment.mMemeCountView.setText(String.valueOf(memeCount));
            }

            // mRepostCount is replaced even when no repost row was built, so a later repost click
            // increments from the server's value.
            fragment.mRepostCount = remoteSequence.getSequenceCounts().getReposts();
            if (fragment.mRepostCountView != null) {
                fragment.mRepostCountView.setText(String.valueOf(fragment.mRepostCount));
            }
        }
    }

    @Override
    public void onFailureCalled(ApiException e, OverflowMenuFragment fragment) {

    }
}
