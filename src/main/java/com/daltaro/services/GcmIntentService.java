package com.daltaro.services;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.activities.SplashPage;
import com.daltaro.model.LocalNotification;
import com.daltaro.model.PushNotification;
import com.daltaro.utils.NotificationHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Turns into local notifications: the end of a ballistic vote cooldown (the alarm BallisticsView
 * sets, extras "BALLISTIC" and "notif_data") and push payloads (extras subject, body, deeplink,
 * notification_id, media_preview_image_path, creator_profile_image_path). Tapping a notification
 * opens SplashPage with the payload, which forwards a push's notification id and deep link.
 */
public class GcmIntentService extends IntentService {

    /**
     * Extra keys of the cooldown alarm; whoever sets the alarm must use these same strings.
     */
    static final String EXTRA_BALLISTIC = "BALLISTIC";
    static final String EXTRA_NOTIF_DATA = "notif_data";

    /**
     * Fixed ids: a new cooldown replaces the shown cooldown and a new push replaces the shown
     * push.
     */
    private static final int COOLDOWN_NOTIFICATION_ID = 9500;
    private static final int PUSH_NOTIFICATION_ID = 9501;

    public GcmIntentService() {
        // Name of the worker thread; IntentService handles one intent at a time on it.
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        // Checked first, so a cooldown intent is never read as a push.
        if (intent.hasExtra(EXTRA_BALLISTIC)) {
            LocalNotification cooldown = (LocalNotification) intent.getSerializableExtra(EXTRA_NOTIF_DATA);
            // Without a cooldown notification in the template the end of the cooldown is silent.
            if (cooldown != null && !AppUtil.isEmpty(cooldown.getMessage())) {
                // A cooldown uses the app name as title and has no image and no payload.
                show(COOLDOWN_NOTIFICATION_ID, getString(R.string.app_name), cooldown.getMessage(), null, null);
            }
            return;
        }

        Bundle extras = intent.getExtras();
        // A null result or an empty body shows nothing, but completeWakefulIntent still runs.
        PushNotification push = PushNotification.fromBundle(extras);
        if (push != null && !AppUtil.isEmpty(push.getBody())) {
            // An empty subject falls back to the app name.
            String title = AppUtil.isEmpty(push.getSubject()) ? getString(R.string.app_name) : push.getSubject();
            Bitmap image = null;
            if (!AppUtil.isEmpty(push.getMediaPreviewUrl())) {
                // This service runs off the main thread, so the preview can be loaded here.
                image = ImageLoader.getInstance().loadImageSync(push.getMediaPreviewUrl());
            }
            // The image stays null when the push gives no preview URL.
            show(PUSH_NOTIFICATION_ID, title, push.getBody(), image, extras);
        }
        // A push came through GcmBroadcastReceiver, which keeps the device awake until here.
        WakefulBroadcastReceiver.completeWakefulIntent(intent);
    }

    private void show(int notificationId, String title, String content, Bitmap image, Bundle payload) {
        Intent open = new Intent(this, SplashPage.class);
        // A service needs NEW_TASK to start an activity; CLEAR_TOP drops screens above an open
        // SplashPage.
        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (payload != null) {
            // All push extras go along, so SplashPage gets the notification id and deep link.
            open.putExtras(payload);
            // The home page reads a deep link from the intent's data.
            if (!AppUtil.isEmpty(payload.getString(PushNotification.KEY_DEEPLINK))) {
                open.setData(Uri.parse(payload.getString(PushNotification.KEY_DEEPLINK)));
            }
        }
        // The notification id is also the request code, so cooldown and push intents stay apart;
        // FLAG_UPDATE_CURRENT puts the newest extras in.
        PendingIntent contentIntent = PendingIntent.getActivity(this, notificationId, open, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // notify with an id already shown replaces that notification.
        manager.notify(notificationId, NotificationHelper.createNotification(this, contentIntent, image, title, content));
    }
}
