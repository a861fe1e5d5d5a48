/*
 * Handles one broadcast and then unregisters itself from the stored activity, so it must be
 * registered on that activity. It checks for a file at the given path. If the file is present, it
 * opens WorkspaceActivity with the file and sequence as a GIF or meme remix; otherwise it shows a
 * download-failed toast. The optional view is hidden in both cases.
 */
package com.daltaro;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.creator.xmen.R;
import com.daltaro.activities.ActivityType;
import com.daltaro.activities.WorkspaceActivity;
import com.daltaro.model.Sequence;

import java.io.File;

final class RemixDownloadReceiver extends BroadcastReceiver {
    final String path;
    final View view;
    final Activity activity;
    final Sequence sequence;
    final boolean isGif;

    RemixDownloadReceiver(final String path, final View view, final Activity activity, final Sequence sequence, final boolean isGif) {

        this.path = path;
        this.view = view;
        this.activity = activity;
        this.sequence = sequence;
        this.isGif = isGif;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final File file;
        if(path == null) {
            file = null;
        } else {
            file = new File(path);
        }

        // A null path and a missing file both take the failure branch.
        if (file != null && file.exists()) {
            if(view != null) {
                view.setVisibility(View.GONE);
            }

            WorkspaceActivity.launchWithSequence(activity, file, sequence, (isGif ? ActivityType.VIDEO_REMIX_GIF : ActivityType.VIDEO_REMIX_MEME));
        } else {
            if(view != null) {
                view.setVisibility(View.GONE);
            }

            Toast.makeText(activity, R.string.error_video_download_failed, Toast.LENGTH_SHORT).show();
        }

        // Runs after either branch, so later broadcasts are not delivered to this instance.
        activity.unregisterReceiver(this);
    }
}
