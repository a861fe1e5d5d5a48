/*
 * Shows the model's pending alerts one at a time as dialogs, each only after its background video,
 * if it has one, is on disk. onModelChanged starts a run: it marks the controller busy, registers
 * downloadReceiver for download-complete broadcasts, starts the first alert's video download and
 * prefetches the rest. The first alert is shown at once when there is no video or the file already
 * exists; otherwise downloadReceiver shows it once the file appears or a matching broadcast
 * arrives. onDismiss, passed to showAlert as the dismiss listener, shows each following alert;
 * after the last it clears the busy flag, unregisters the receiver and calls
 * refreshBallisticsView.
 */
package com.daltaro.activities;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Pair;

import com.daltaro.AppUtil;
import com.daltaro.model.Alert;
import com.daltaro.model.AlertParams;
import com.daltaro.model.Model;
import com.daltaro.model.Model.Event;
import com.daltaro.model.Model.ModelListener;
import com.daltaro.net.Requests;
import com.daltaro.video.AssetDownloader;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Controller between {@link BaseActivity} and {@link AlertDialogHelper}
 */
class AlertController implements AlertDismissListener, ModelListener {
    /**
     * Set for the length of a run; onModelChanged ignores new alert lists until the last alert of
     * the run is dismissed.
     */
    private AtomicBoolean isShowingAlert = new AtomicBoolean(false);
    /**
     * Replaced on every model change, even in the middle of a run, so onDismiss indexes into
     * whatever list the model returned last.
     */
    private List<Alert> alerts;
    /**
     * Index of the next alert onDismiss will show; reset to 0 at the start of each run.
     */
    private int alertIndex;
    private AssetDownloader backgroundVideoLoader;
    /**
     * IDs of alerts already shown; never cleared here, so an alert that comes back at the head of
     * the model's list is acknowledged instead of shown again.
     */
    private List<String> shownAlertIds = new ArrayList<String>();
    /**
     * Weak so the controller does not keep the activity alive; onDismiss and onModelChanged return
     * early once it has been cleared.
     */
    private final WeakReference<BaseActivity> activityRef;
    /**
     * Local path of the first alert's video while the run waits for it; set back to null when that
     * alert is shown, which makes downloadReceiver ignore later broadcasts.
     */
    String backgroundFilePath;
    /**
     * Download id of the first alert's video, or -1 when no download was started, so no broadcast
     * id can match.
     */
    long downloadId;

    public AlertController(BaseActivity baseActivity) {
        this.activityRef = new WeakReference<BaseActivity>(baseActivity);
        this.backgroundVideoLoader = new AssetDownloader(baseActivity);
    }

    /**
     * Downloads the background video for an alert
     *
     * @param alert
     *            the alert containing the background video
     */
    private void downloadBackgroundVideo(Alert alert) {
        String url = alert.getParams().getBackgroundVideo();
        if (!AppUtil.isEmpty(url)) {
            try {
                // The returned id and path are not kept, so these files are only prefetched; later
                // alerts are shown on dismiss whether or not their video has arrived.
                backgroundVideoLoader.downloadNamed(url, AlertParams.getAlertBgFileName(url), true);
            } catch (IOException e) {
                // no op.
            }
        }
    }

    /**
     * Callback for dismissed alert
     */
    @Override
    public void onDismiss() {
        BaseActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        // Shows the alert at alertIndex and advances; with three alerts, calls at index 0, 1 and 2
        // show them in turn and the call at index 3 ends the run.
        if (alertIndex < alerts.size()) {
            Alert alert = alerts.get(alertIndex);
            // Cleared before showing so downloadReceiver stops reacting once an alert is on
            // screen.
            backgroundFilePath = null;
            shownAlertIds.add(alert.getId());
            // Passing this as the dismiss listener chains the next onDismiss call, which drives
            // the whole sequence.
            new AlertDialogHelper().showAlert(activity, alert, this);
            alertIndex++;
            if (alertIndex == 0 && alertIndex < alerts.size()) {
                String url = alerts.get(alertIndex).getParams().getBackgroundVideo();
                if (!AppUtil.isEmpty(url)) {
                    try {
                        Pair<Long, String> filePair = backgroundVideoLoader.downloadNamed(url,
                                AlertParams.getAlertBgFileName(url), true);
                        backgroundFilePath = filePair.second;
                    } catch (IOException e) {
                        // no op.
                    }
                }
            }
        } else {
            // End of alerts
            isShowingAlert.set(false);
            // unregisterReceiver throws when the receiver is not registered; that exception is
            // ignored so the run still ends.
            try {
                activity.unregisterReceiver(downloadReceiver);
            } catch (RuntimeException e) {
                // no op
            }
            // Empty in BaseActivity unless a subclass overrides it.
            activity.refreshBallisticsView();
        }
    }

    @Override
    public void onModelChanged(Model model, Event event, Object value) {
        this.alerts = model.getAlerts();
        BaseActivity activity = activityRef.get();
        // The list has already been stored above even when this returns early.
        if (AppUtil.isEmpty(alerts) || isShowingAlert.get() || activity == null) {
            return;
        }

        // Acknowledge any alerts that have already been shown to avoid repeats
        if (shownAlertIds.contains(alerts.get(0).getId())) {
            // This is a repeat alert
            Requests.acknowledgeAlert(alerts.get(0).getId());

        } else {
            // Set first so that later model changes are ignored until the last alert of this run
            // is dismissed.
            isShowingAlert.set(true);
            if(backgroundVideoLoader == null){
                backgroundVideoLoader = new AssetDownloader(activity);
            }
            alertIndex = 0;
            backgroundFilePath = null;
            // Stays -1 when the first alert has no video, so no broadcast can match.
            downloadId = -1;
            // The receiver stays registered for the whole run and is unregistered in onDismiss
            // after the last alert.
            activity.registerReceiver(downloadReceiver, new IntentFilter(
                    DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            shownAlertIds.add(alerts.get(alertIndex).getId());
            String url = alerts.get(alertIndex).getParams().getBackgroundVideo();
            if (!AppUtil.isEmpty(url)) {
                try {
                    Pair<Long, String> filePair = backgroundVideoLoader.downloadNamed(url,
                            AlertParams.getAlertBgFileName(url), true);
                    // first is the download id the receiver compares; second is the local file
                    // path it checks for.
                    downloadId = filePair.first;
                    backgroundFilePath = filePair.second;
                } catch (IOException e) {
                    return;
                }
                // With no path to wait for, the first alert is shown right away.
                if (AppUtil.isEmpty(backgroundFilePath)) {
                    onDismiss();
                } else {
                    File file = new File(backgroundFilePath);
                    if (file.exists()) {
                        // Background video for alert already downloaded
                        onDismiss();

                    } else {
                        // Shown by the download receiver once the download completes
                    }
                }
            } else {
                // Skip downloading background video, just show alert
                onDismiss();
            }
            // Alerts after the first only get their videos prefetched; index 0 was handled above.
            int size = alerts.size();
            for (int i = 1; i < size; i++) {
                downloadBackgroundVideo(alerts.get(i));
            }
        }
    }

    @Override
    public void onModelFailure(Model model, Event event, Throwable t) {
        // Failures go to the app's error handler; no alert state changes.
        AppUtil.handleError(t);
    }

    /**
     * Receiver that checks whether the downloaded video is ready to be
     * displayed
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only when a download path is known
            if (!AppUtil.isEmpty(backgroundFilePath)) {
                // Checking if already exists
                File file = new File(backgroundFilePath);
                // Every download-complete broadcast triggers this check, so the first alert is
                // shown as soon as its file exists, whichever download finished.
                if (file.exists()) {
                    // Background video for alert already downloaded
                    onDismiss();
                } else {
                    // Check if correct ID
                    Bundle extras = intent.getExtras();
                    // The id is read as a long, matching the id from downloadNamed.
                    long id = extras.getLong(DownloadManager.EXTRA_DOWNLOAD_ID);
                    int statusCode = extras.getInt("extra_download_status");
                    // Otherwise the alert is shown only when the broadcast id equals downloadId
                    // and the "extra_download_status" extra is 16.
                    if (id == downloadId && statusCode == 16) {
                        // Correct download ID
                        onDismiss();
                    }
                }
            }
        }
    };
}
