/*
 * Screen that hosts a sequence. It can refresh and accept a data source observer, and it hands out
 * its sequence, follow counts, navigation view and owning activity.
 */
package com.daltaro.views;

import android.app.Activity;

import com.daltaro.callbacks2.WeakCallerObserver;
import com.daltaro.model.Sequence;
import com.daltaro.model.UserFollowCounts;
import com.daltaro.view.SequencePreviewView;

public interface SequenceHostView
{
    void refresh();

    void setDataSource(WeakCallerObserver<?, ?> dataCallback);

    Sequence getSequence();

    UserFollowCounts getUserFollowCounts();

    SequencePreviewView getNavigationView();
    
    <A extends Activity> A getActivity();
}
