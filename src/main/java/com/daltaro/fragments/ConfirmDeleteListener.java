/*
 * Sends the delete request for the host view's sequence when the delete dialog's confirm button is
 * clicked, and is itself the observer of that request. On success it shows a toast, gives the
 * shared model the deleted sequence's id and finishes the hosting activity. On failure it only
 * shows a toast and leaves the screen open.
 */
package com.daltaro.fragments;

import android.content.DialogInterface;
import android.widget.Toast;

import com.creator.xmen.R;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.ResultObserver;
import com.daltaro.model.Model;
import com.daltaro.net.Requests;
import com.sileria.android.Resource;

class ConfirmDeleteListener implements DialogInterface.OnClickListener, ResultObserver<Object> {

    final OverflowMenuFragment fragment;

    ConfirmDeleteListener(OverflowMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object object) {
        Toast.makeText(fragment.getActivity(), Resource.getString(R.string.delete_successful),
                Toast.LENGTH_LONG).show();

        // The id is read from hostView again at response time, so hostView must still hold the
        // sequence that was deleted.
        Model.getInstance().sequenceDeletedNotification(fragment.hostView.getSequence().getId());
        fragment.getActivity().finish();
    }

    @Override
    public void onFailure(ApiException e) {
        Toast.makeText(fragment.getActivity(), Resource.getString(R.string.delete_failed),
                Toast.LENGTH_LONG).show();
    }

    public void onClick(DialogInterface dialog, int which) {
        // The dialog and the pressed button are ignored; this listener only runs for the positive
        // button.
        Requests.deleteSequence(this, fragment.hostView.getSequence().getId());
    }
}
