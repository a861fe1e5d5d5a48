/*
 * Shows the notifications for an upload's progress and outcome, and acts as the upload request's
 * result callback. showUploadingNotification posts a progress notification. onSuccess or onFailure
 * then posts under the same NOTIFICATION_ID with this notifier's tag, so the result replaces the
 * progress notification when that tag equals the contentFilterTag used earlier. Success also shows
 * a toast, asks the Model to sequence a create notification and tries to delete the uploaded video
 * file. Failure reports the error and posts a notification whose SplashPage intent carries the tag
 * and media.
 */
package com.daltaro.callbacks2;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.UIFactory;
import com.daltaro.VictoriousApp;
import com.daltaro.activities.SplashPage;
import com.daltaro.callbacks.ApiException;
import com.daltaro.model.MediaUpload;
import com.daltaro.model.Model;

import java.io.File;
import java.io.Serializable;

public class MediaUploadNotifier implements ResultObserver {

    private static final int NOTIFICATION_ID = 9001;

    private final Context context;
    private final NotificationManager notificationManager;
    private final String tag;
    private final Serializable media;

    /**
     * Takes the application context, which does not depend on any activity staying alive, so the
     * notifier can still post results after the starting screen has closed.
     */
    public MediaUploadNotifier(String tag, Serializable media) {
        context = VictoriousApp.getAppContext();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.tag = tag;
        this.media = media;
    }

    public static void showUploadingNotification(Activity activity, String contentFilterTag, String hashtag, NotificationManager notificationManager) {
        String title = activity.getResources().getString(R.string.publish_uploading_title);
        // A null or empty hashtag uses the plain uploading title; any other hashtag is formatted
        // into the caption title.
        if (hashtag != null && !hashtag.isEmpty()) {
            title = activity.getResources().getString(R.string.publish_uploading_title_caption, hashtag);
        }
        // With autoCancel false the notification stays when tapped, and with ongoing false the
        // user can still swipe it away.
        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(activity).setSmallIcon(R.drawable.notif_icon_uploading).setColor(UIFactory.notificationColor).setContentTitle((CharSequence) title).setContentText(activity.getResources().getString(R.string.publish_uploading_body)).setCategory("progress").setAutoCancel(false).setOngoing(false);
        // A max of 0 with indeterminate set to true shows a moving progress bar with no
        // percentage.
        notificationBuilder.setProgress(0, 0, true);
        notificationManager.notify(contentFilterTag, NOTIFICATION_ID, notificationBuilder.build());
    }

    public void showSuccessNotification(String successMessage) {
        final Intent intent = new Intent(context, SplashPage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("uploadResult", true);
        // The request code is NOTIFICATION_ID and FLAG_UPDATE_CURRENT is set, so every success
        // notification shares one pending intent whose extras are refreshed each time.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        final Notification notificationBuilder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.notif_icon_success).setColor(UIFactory.notificationColor)
                .setContentTitle((CharSequence) context.getResources().getString(R.string.publish_uploading_complete_title))
                .setContentText(context.getResources().getString(R.string.publish_uploading_complete_body))
                .setCategory("status").setAutoCancel(true).setOngoing(false).setContentIntent(pendingIntent).build();
        notificationManager.notify(tag, NOTIFICATION_ID, notificationBuilder);
        Toast.makeText(this.context, R.string.upload_success, Toast.LENGTH_SHORT).show();
        // Deletion runs only after the user has been told about the result.
        Model.getInstance().sequenceCreateNotification();
        deleteUploadedMedia();
    }

    @Override
    public void onSuccess(Object obj) {
        // The result is cast to String, so a success value that is not a String throws
        // ClassCastException here.
        showSuccessNotification((String) obj);
    }

    @Override
    public void onFailure(Throwable throwable) {
        // Any Throwable is cast to ApiException and routed to the typed overload; other exception
        // types throw ClassCastException.
        onFailure((ApiException) throwable);
    }

    @Override
    public void onFailure(ApiException error) {
        AppUtil.handleError(error);

        final Intent intent = new Intent(context, SplashPage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("uploadResult", false);
        intent.putExtra("uploadTagName", tag);
        intent.putExtra("uploadMedia", media);
        // The request code is the tag's hashCode, or 0 when the tag is null. Uploads with
        // different tags therefore keep separate pending intents, and FLAG_UPDATE_CURRENT
        // refreshes only the extras for that tag.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, tag != null ? tag.hashCode() : 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        final Notification notificationBuilder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.notif_icon_retry).setColor(UIFactory.notificationColor)
                .setContentTitle((CharSequence) context.getResources().getString(R.string.publish_uploading_failed_title))
                .setContentText(context.getResources().getString(R.string.publish_uploading_failed_body))
                .setCategory("status").setAutoCancel(true).setOngoing(false).setContentIntent(pendingIntent).build();
        notificationManager.notify(tag, NOTIFICATION_ID, notificationBuilder);
        Toast.makeText(this.context, R.string.publish_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Deletes the uploaded .mp4 file of a MediaUpload that has a parent node.
     * @return true if there was no media file or it no longer exists
     */
    boolean deleteUploadedMedia() {
        // Only a MediaUpload can have its file deleted; any other Serializable, including null,
        // returns false.
        if (!(media instanceof MediaUpload)) {
            return false;
        }

        final MediaUpload uploadedMedia = (MediaUpload)media;
        if(null == uploadedMedia.getMediaData()) {
            return true;
        }
        File file = new File(uploadedMedia.getMediaData());
        // The file is deleted only when the upload has a parent node id and its path ends in
        // lowercase .mp4. For example, /x/clip.mp4 with a parent id is removed, while /x/photo.jpg
        // or /x/clip.MP4 returns false and the file stays.
        if (uploadedMedia.getParentNodeId() == null || !file.getAbsolutePath().endsWith(".mp4")) {
            return false;
        }
        file.delete();
        // The return value of delete is ignored and existence is checked instead, so a file that
        // was already missing also counts as deleted.
        if(file.exists()) {
            return false;
        }
        return true;
    }
}
