/*
 * Broadcast receiver that finishes WorkspaceActivity once a GIF download has been signalled. If
 * the file at the activity's downloadedPath exists, it returns it as remote "gif" data with the
 * source and destination tags. Otherwise it cancels the activity.
 */
package com.daltaro.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.lang.ref.WeakReference;

class GifShareReceiver extends BroadcastReceiver {

	/**
	 * Weak so a registered receiver does not keep the activity alive. If the activity has been
	 * collected, broadcasts are ignored.
	 */
	private WeakReference<WorkspaceActivity> activityRef;
	private String sourceTag;
	private String destinationTag;

	public GifShareReceiver(WorkspaceActivity activity, String sourceTag, String destinationTag){
		this.activityRef = new WeakReference<>(activity);
		this.sourceTag = sourceTag;
		this.destinationTag = destinationTag;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		WorkspaceActivity activity = activityRef.get();
		if (activity != null){

			File downloadedFile = new File(activity.downloadedPath);
			// The intent's contents are not read; only the presence of the file decides between
			// success and cancellation.
			if (downloadedFile.exists()){
				activity.finishWithRemoteData(Uri.fromFile(downloadedFile), "gif", sourceTag, destinationTag);
			}
			else{
				activity.finishCancelled();
			}
		}
	}
}
