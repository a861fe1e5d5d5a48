/*
 * Reposts the sequence from its repost row and reports the result. A click raises the counts at
 * once, sends the request, closes the sheet and marks the row as reposted. On success only a toast
 * is shown. On failure a toast is shown and the counts are decremented again.
 */
package com.daltaro.fragments;

import android.view.View;
import android.widget.Toast;

import com.creator.xmen.R;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.WeakCallerObserver;
import com.daltaro.net.Requests;

class RepostCallback extends WeakCallerObserver<Object, OverflowMenuFragment> implements
        View.OnClickListener {

    RepostCallback(OverflowMenuFragment callerRef) {
        super(callerRef);
    }

    @Override
    public void onClick(View v) {
        OverflowMenuFragment fragment = callerRef.get();
        if (fragment != null) {

            fragment.incrementRepostCounts();
            // The request sends the id of the sequence's first node, not the sequence id, so the
            // node list must not be empty.
            Requests.repost(this, fragment.hostView.getSequence().getNodes().get(0).getId());
            // The sheet is closed before the row is marked; populateRepostedView also updates the
            // count view with the incremented count.
            fragment.closeActionSheet();
            fragment.populateRepostedView(v);
        }
    }

    @Override
    public void onSuccessCalled(Object response, OverflowMenuFragment fragment) {
        // The toast takes its context from hostView, because onClick has already asked to remove
        // the fragment.
        String successMessage = fragment.hostView.getActivity().getResources()
                .getString(R.string.repost_successful);
        Toast.makeText(fragment.hostView.getActivity(), successMessage,
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFailureCalled(ApiException e, OverflowMenuFragment fragment) {
        String errorMessage = fragment.hostView.getActivity().getResources()
                .getString(R.string.repost_failed);
        Toast.makeText(fragment.hostView.getActivity(), errorMessage,
                Toast.LENGTH_LONG).show();
        fragment.decrementRepostCounts();
    }
}
