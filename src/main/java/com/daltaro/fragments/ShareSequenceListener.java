/*
 * Shares a host view's sequence when the share row is clicked, and holds the view only weakly.
 * Once the view has been collected, a click does nothing.
 */
package com.daltaro.fragments;

import android.view.View;

import com.daltaro.AppUtil;
import com.daltaro.views.SequenceHostView;

import java.lang.ref.WeakReference;

class ShareSequenceListener implements View.OnClickListener {

    private final WeakReference<SequenceHostView> viewRef;

    ShareSequenceListener(SequenceHostView view) {
        viewRef = new WeakReference<SequenceHostView>(view);
    }

    @Override
    public void onClick(View v) {
        SequenceHostView view = viewRef.get();
        if (view != null) {
            // The activity and the sequence are read at click time, not when the listener is
            // built.
            AppUtil.shareSequence(view.getActivity(), view.getSequence());
        }
    }
}
