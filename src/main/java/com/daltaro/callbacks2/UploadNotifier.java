/*
 * Shows an upload's progress and outcome notifications and acts as the request's result callback.
 * The static method posts a progress notification first. onSuccess or onFailure later posts under
 * the same NOTIFICATION_ID and this notifier's tag, which replaces the progress notification only
 * when that tag equals the contentFilterTag used earlier. Both result notifications open
 * SplashPage with an uploadResult extra, and the failure one also carries the tag and media.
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

import java.io.Serializable;

public class UploadNotifier implements ResultObserver {

    private static final int NOTIFICATION_ID = 9001;

    private final Context context;
    private final NotificationManager notificationManager;
    private final String tag;
    private final Serializable media;

    /**
     * Takes the application context, so posting results does not need the activity that started
     * the upload.
     */
    public UploadNotifier(String tag, Serializable media) {
        context = VictoriousApp.getAppContext();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.tag = tag;
        this.media = media;
    }

    public static void showUploadingNotification(Activity activity, String contentFilterTag, String hashtag, NotificationManager notificationManager) {
        String title = activity.getResources().getString(R.string.publish_uploading_title);
        // The caption title is used only for a non-null, non-empty hashtag; otherwise the plain
        // uploading title stays.
        if (hashtag != null && !hashtag.isEmpty()) {
            title = activity.getResources().getString(R.string.publish_uploading_title_caption, hashtag);
        }
        // With autoCancel false a tap keeps the notification, while ongoing false still lets the
        // user swipe it away.
        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(activity).setSmallIcon(R.drawable.notif_icon_uploading).setColor(UIFactory.notificationColor).setContentTitle((CharSequence) title).setContentText(activity.getResources().getString(R.string.publish_uploading_body)).setCategory("progress").setAutoCancel(false).setOngoing(false);
        // A max of 0 with indeterminate set to true gives a moving bar with no percentage.
        notificationBuilder.setProgress(0, 0, true);
        notificationManager.notify(contentFilterTag, NOTIFICATION_ID, notificationBuilder.build());
    }

    public void showSuccessNotification(String successMessage) {
        final Intent intent = new Intent(context, SplashPage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("uploadResult", true);
        // The request code equals NOTIFICATION_ID and FLAG_UPDATE_CURRENT is set, so this intent's
        // extras overwrite any pending intent left by an earlier successful upload.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        final Notification notificationBuilder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.notif_icon_success).setColor(UIFactory.notificationColor).setContentTitle((CharSequence) context.getResources().getString(R.string.publish_uploading_complete_title)).setContentText(context.getResources().getString(R.string.publish_uploading_complete_body)).setCategory("status").setAutoCancel(true).setOngoing(false).setContentIntent(pendingIntent).build();
        // Reusing the tag and NOTIFICATION_ID replaces this upload's progress notification instead
        // of adding a second one.
        notificationManager.notify(tag, NOTIFICATION_ID, notificationBuilder);
        Toast.makeText(this.context, R.string.upload_success, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(Object obj) {
        // The success value is cast to String, so any other type throws ClassCastException.
        showSuccessNotification((String) obj);
    }

    @Override
    public void onFailure(Throwable throwable) {
        // Any Throwable is cast to ApiException before reaching the typed overload; other
        // exception types throw ClassCastException here.
        onFailure((ApiException) throwable);
    }

    @Override
    public void onFailure(ApiException error) {
        // The error is reported first, before the failure notification and toast are built.
        AppUtil.handleError(error);

        final Intent intent = new Intent(context, SplashPage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("uploadResult", false);
        intent.putExtra("uploadTagName", tag);
        intent.putExtra("uploadMedia", media);
        // A request code per tag keeps each failed upload's retry extras in its own pending intent.
        int requestCode = tag != null ? tag.hashCode() : 0;
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        final Notification notificationBuilder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.notif_icon_retry).setColor(UIFactory.notificationColor).setContentTitle((CharSequence) context.getResources().getString(R.string.publish_uploading_failed_title)).setContentText(context.getResources().getString(R.string.publish_uploading_failed_body)).setCategory("status").setAutoCancel(true).setOngoing(false).setContentIntent(pendingIntent).build();
        notificationManager.notify(tag, NOTIFICATION_ID, notificationBuilder);
        Toast.makeText(this.context, R.string.publish_error, Toast.LENGTH_SHORT).show();
    }
}
