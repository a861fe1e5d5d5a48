/*
 * Toggles an ExpandableCaption on click through a weak reference, so the listener does not keep
 * the caption alive; after the caption is collected, clicks do nothing.
 */
package com.daltaro.utils;

import android.view.View;

import java.lang.ref.WeakReference;

class WeakClickListener implements View.OnClickListener {

    private WeakReference<ExpandableCaption> ownerRef;

    public WeakClickListener(ExpandableCaption owner) {
        super();
        ownerRef = new WeakReference<ExpandableCaption>(owner);
    }
    
    @Override
    public void onClick(View v) {
        ExpandableCaption owner = ownerRef.get();
        if (owner != null) {
            owner.toggleExpanded(owner.captionView);
        }
    }

};
