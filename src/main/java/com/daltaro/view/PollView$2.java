package com.daltaro.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.daltaro.fragments.MediaPreviewPageFragment;
import com.daltaro.model.Answer;

/**
 * A click handler that shows the given answer's media preview through the activity's fragment
 * manager.
 */
final class PollView$2
    implements View.OnClickListener
{
    final Context context;
    final Answer answer;

    PollView$2(Context context1, Answer answer1)
    {
        context = context1;
        answer = answer1;
    }

    @Override
    public void onClick(View view)
    {
        // The cast fails if the context is not an Activity.
        MediaPreviewPageFragment.showMediaPreview(((Activity) context).getFragmentManager(), answer);
    }
}
