/*
 * Drives a weakly held SplashPage through app start-up in response to Model events. INIT marks
 * init as requested, loads top nav images, replays an activity result that arrived early, flags
 * deep link intents and sends notification tracking. LOGIN and LOGOUT mark the app init as ready.
 * After every event, checkAppInit runs so the page can decide whether to move on. On failure, a
 * failed login turns into a logout. Other failures, except a logout that fails with an invalid
 * user error, show a blocking error dialog whose OK button closes the page.
 */
package com.daltaro.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.daltaro.AppUtil;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks.ErrorCode;
import com.daltaro.model.Model;

import java.lang.ref.WeakReference;

class SplashModelListener implements Model.ModelListener {

    WeakReference<SplashPage> pageRef;

    public SplashModelListener(SplashPage page) {
        pageRef = new WeakReference<>(page);
    }

    @Override
    public void onModelChanged(Model model, Model.Event event, Object data) {
        SplashPage page = pageRef.get();
        if (page != null) {
            switch (event) {
                case INIT:
                    // Set before checkAppInit below, which runs at the end of every event.
                    page.initRequested = true;
                    // Load top nav images
                    page.loadTopNavImages();
                    // Process a queued activity result
                    if (page.pendingResult != null) {
                        // An activity result received before INIT is stored in pendingResult and
                        // replayed here once the model is ready.
                        page.onActivityResult(
                                page.pendingResult.getRequestCode(),
                                page.pendingResult.getResultCode(),
                                page.pendingResult.getData());
                        // Cleared after replay so that a later INIT does not deliver the same
                        // result twice.
                        page.pendingResult = null;
                    }
                    // Be sure to check for deep link
                    if (!page.hasNotificationExtra() && page.hasIntentData()) {
                        // Intent data with no notification extra is marked as an Android deep link
                        // on the page's stored intent.
                        page.intent.putExtra("android_deeplink", true);
                    }
                    page.sendNotificationTracking();
                    break;
                case LOGIN:
                case LOGOUT:
                    // A logout also counts as ready, so the app can continue without a logged-in
                    // user.
                    page.appInitReady = true;
                    break;
                default:
                    break;
            }
            // Runs for every event, including ones the switch ignores.
            page.checkAppInit();
        }
    }

    @Override
    public void onModelFailure(Model model, Model.Event event, Throwable error) {
        final SplashPage page = pageRef.get();
        if (page != null) {
            AppUtil.handleError(error);
            // If login failed, we will logout
            if (event == Model.Event.LOGIN) {
                // The logout's own success or failure comes back through this listener as a LOGOUT
                // event.
                model.logout();
            } else if (event != Model.Event.LOGOUT || !(error instanceof ApiException) ||
                    ((ApiException) error).getErrorCode().getCode()
                            != ErrorCode.INVALID_USER.getCode()) {
                // Reached for any failure except LOGIN and a LOGOUT that fails with INVALID_USER;
                // that case is already covered by the logout it follows.
                String errMsg = ErrorCode.INTERNET_NOT_CONNECTED.getMessage();
                // The connection error message is the default, and a specific ApiException code
                // other than DEFAULT replaces it.
                if (error instanceof ApiException && ((ApiException) error).getErrorCode()
                        != ErrorCode.DEFAULT) {
                    errMsg = ((ApiException) error).getErrorCode().getMessage();
                }
                // navigationPending keeps several failures from stacking dialogs; only the first
                // one is shown.
                if (!page.navigationPending) {
                    page.navigationPending = true;
                    new AlertDialog.Builder(page)
                            .setMessage(errMsg)
                            .setPositiveButton(android.R.string.ok,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // OK closes the splash page, and since the dialog
                                            // can't be cancelled this is its only exit.
                                            page.finish();
                                        }
                                    })
                            .setCancelable(false).show();
                }
            }
        }
    }
}
