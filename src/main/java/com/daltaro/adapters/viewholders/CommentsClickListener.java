/*
 * Opens the comments for the Sequence stored as the clicked view's tag, then sends that sequence's
 * click-tracking ping.
 */
package com.daltaro.adapters.viewholders;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.creator.xmen.R;
import com.daltaro.VictoriousApp;
import com.daltaro.AppUtil;
import com.daltaro.model.Sequence;

class CommentsClickListener implements View.OnClickListener
{

    @Override
    public void onClick(View v)
    {
        Sequence sequence = (Sequence) v.getTag();

        // The tag is set by StreamSequenceViewHolder.populate, so a view with no tag shows the
        // default error toast and opens nothing.
        if (sequence == null)
        {
            Toast.makeText(v.getContext(), VictoriousApp.getAppResources().getText(R.string.default_error), Toast.LENGTH_SHORT).show();
            return;
        }

        AppUtil.openSequenceWithComments((Activity) v.getContext(), sequence.getAction(), sequence);
        StreamSequenceViewHolder.sendClickTrackingPing(sequence);
    }
}
