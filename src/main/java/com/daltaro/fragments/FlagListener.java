/*
 * Flags the host view's sequence when its row is clicked, and is itself the request's observer,
 * reporting the outcome in a toast. Both success and failure close the action sheet, so the sheet
 * stays open until the server answers.
 */
package com.daltaro.fragments;

import android.view.View;
import android.widget.Toast;

import com.creator.xmen.R;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.ResultObserver;
import com.daltaro.net.Requests;
import com.sileria.android.Resource;

class FlagListener implements View.OnClickListener, ResultObserver<Object> {

    final OverflowMenuFragment fragment;

    FlagListener(OverflowMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object object) {
        Toast.makeText(fragment.getActivity(), Resource.getString(R.string.flag_successful),
                Toast.LENGTH_LONG).show();
        fragment.closeActionSheet();
    }

    @Override
    public void onFailure(ApiException e) {
        Toast.makeText(fragment.getActivity(), Resource.getString(R.string.flag_failed),
                Toast.LENGTH_LONG).show();
        fragment.closeActionSheet();
    }

    @Override
    public void onClick(View v) {
        // The fragment is held strongly here, so it stays reachable from this listener until the
        // request answers.
        Requests.flagSequence(this, fragment.hostView.getSequence().getId());
    }
}
