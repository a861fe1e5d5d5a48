/*
 * Opens the preview of the Sequence stored as the clicked view's tag. Clicks are ignored when the
 * tag is null or the context is not an Activity; a non-Sequence tag throws on the cast.
 */
package com.daltaro.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.daltaro.model.Sequence;

public class SequenceClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        Sequence sequence = (Sequence) view.getTag();
        Context context = view.getContext();
        if (sequence != null && context instanceof Activity) {
            PreviewAssets.openSequence((Activity) context, sequence);
        }
    }
}
