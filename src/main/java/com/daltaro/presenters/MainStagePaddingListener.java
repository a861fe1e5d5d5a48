/*
 * Applies a top padding, received as a string result, to the presenter's ForumChatView. Results
 * are dropped once the presenter has been garbage collected.
 */
package com.daltaro.presenters;

import com.daltaro.AppUtil;
import com.daltaro.utils.ResultCallback;

import java.lang.ref.WeakReference;

public class MainStagePaddingListener implements ResultCallback {

    WeakReference<MainStagePresenter> presenterRef;

    public MainStagePaddingListener(MainStagePresenter presenter) {
        presenterRef = new WeakReference<>(presenter);
    }

    @Override
    public void onResult(int requestCode, String paddingTop) {
        MainStagePresenter presenter = presenterRef.get();
        if (presenter != null) {
            // Request code 14 carries the main stage's top padding
            if (requestCode == 14 && !AppUtil.isEmpty(paddingTop)) {
                // A non-numeric value such as "12px" makes parseInt throw NumberFormatException,
                // which nothing here catches.
                int padding = Integer.parseInt(paddingTop);

                presenter.mainStageView.setPaddingTop(padding);
            }
        }
    }
}
