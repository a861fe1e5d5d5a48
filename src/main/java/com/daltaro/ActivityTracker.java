package com.daltaro;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.daltaro.activities.LoginAndRegistrationPage;
import com.daltaro.model.Model;

/**
 * Follows the app's activities as they start and stop, to notice when the app goes to the
 * background. When that happens during registration, the model is told, so the registration-end
 * ping is left out for that session (LoginCallback).
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    private int startedActivities;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    /**
     * The last started activity stopping means the app left the foreground.
     */
    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities = Math.max(startedActivities - 1, 0);
        if (startedActivities == 0 && activity instanceof LoginAndRegistrationPage && !activity.isFinishing()) {
            Model.getInstance().setRegisterSessionInBackground(true);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
