/*
 * Builds notifications and registers the device for push messages with Google Cloud Messaging.
 * registerPushNotifications gets a registration ID on a background task, registerForPush sends it
 * to the backend, and PushRegistrationCallback stores it in SessionPreferences on success. Once an
 * ID is stored, later calls skip the round trip until an app version change clears it.
 * getNotificationIconId picks the small icon from the app name.
 */
package com.daltaro.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.SessionPreferences;
import com.daltaro.VictoriousApp;
import com.daltaro.net.BackendEndpoint;
import com.daltaro.net.Requests;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.sileria.android.Resource;

import java.io.IOException;
import java.util.Locale;

public class NotificationHelper {

    public static Notification createNotification(Context context, PendingIntent intent, Bitmap image, String title,
            String content) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // Auto-cancel removes the notification once the user taps it and fires the given intent.
        builder
                .setSmallIcon(NotificationHelper.getNotificationIconId())
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setAutoCancel(true)
                .setContentIntent(intent)
                .setContentTitle(title)
                .setContentText(content);

        // With an image, the expanded notification shows the picture; otherwise it expands to the
        // full content text under the title.
        if (image != null) {
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(image));
        } else {
            builder.setStyle(new NotificationCompat.BigTextStyle(builder).bigText(content).setBigContentTitle(title));
        }

        return builder.build();
    }

    public static void registerPushNotifications() {
        final SessionPreferences sessionPreferences = SessionPreferences.getInstance();
        final Context context = VictoriousApp.getAppContext();

        // A version change clears the stored ID, so the null check below runs registration again.
        if (sessionPreferences.isVersionChanged()) {
            sessionPreferences.clearGcmRegistration();
        }

        if (sessionPreferences.getGcmRegistration() == null) {
            AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    return registerInBackground(params);
                }

                protected Void registerInBackground(Void... params) {
                    // Nothing is stored when Play Services is unavailable or register throws
                    // IOException, so the next call simply tries again.
                    int value = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
                    if (value == ConnectionResult.SUCCESS) {
                        try {
                            String projectId = Resource.getString(R.string.gcm_project_number);
                            // The dev backend registers under its own project number.
                            if (sessionPreferences.getBackend() == BackendEndpoint.DEV) {
                                projectId = Resource.getString(R.string.dev_gcm_project_number);
                            }

                            // register returns the registration ID, which is passed on under the
                            // name senderId.
                            String senderId = GoogleCloudMessaging.getInstance(context).register(projectId);
                            NotificationHelper.registerForPush(senderId);
                        } catch (IOException ignored) {

                        }
                    }
                    return null;
                }
            };

            // execute can throw IllegalStateException, which is swallowed here.
            try {
                task.execute();
            } catch (IllegalStateException ignored) {
            }
        }
    }

    public static void cancelNotifications(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    public static int getNotificationIconId() {
        int defaultIcon = R.mipmap.ic_launcher;
        String appName = Resource.getString(R.string.app_name);
        Context context = VictoriousApp.getAppContext();

        if (!AppUtil.isEmpty(appName)) {
            int filterIndex = 0;
            // Builds a drawable name from the first letter of the lower-cased app name, e.g.
            // "Alpha" gives notification_icons_a; Locale.US makes the lower-casing the same
            // whatever the device locale.
            String iconName = "notification_icons_" + appName.toLowerCase(Locale.US).charAt(filterIndex);
            int selectedIcon = context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());

            // getIdentifier returns 0 when no drawable has that name, so the launcher icon is used
            // instead.
            if (selectedIcon == 0) {
                selectedIcon = defaultIcon;
            }

            return selectedIcon;

        } else {
            return defaultIcon;
        }
    }

    /**
     * PushRegistrationCallback saves senderId once the backend request succeeds.
     */
    static void registerForPush(String senderId) {
        Requests.registerForPushNotifications(new PushRegistrationCallback(senderId), senderId);
    }
}
