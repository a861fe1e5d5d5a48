package com.daltaro.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltaro.model.Model;
import com.daltaro.model.PushNotification;

/**
 * Receives push messages while one of the app's pages is resumed (BaseActivity registers it for
 * com.google.android.c2dm.intent.RECEIVE) and hands them to the model, whose listeners update the
 * open pages (unread badge, inbox).
 */
public class NotificationReceiver extends BroadcastReceiver {

    /**
     * One shared instance, so registering and unregistering always use the same receiver object.
     */
    private static final NotificationReceiver sReceiver = new NotificationReceiver();

    public static BroadcastReceiver getReceiver() {
        return sReceiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PushNotification pushNotification = PushNotification.fromBundle(intent.getExtras());
        // Extras that yield no notification are dropped, so model listeners never receive null.
        if (pushNotification != null) {
            Model.getInstance().notifyPushNotificationReceived(pushNotification);
        }
    }
}
