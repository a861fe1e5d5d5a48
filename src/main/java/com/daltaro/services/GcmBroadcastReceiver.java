package com.daltaro.services;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives push messages (com.google.android.c2dm.intent.RECEIVE, declared in the manifest), also
 * while no page is open, and hands each on to GcmIntentService, which posts its notification. The
 * device stays awake until the service has handled it.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // setComponent sends this same intent, extras kept, to the service; the wake lock taken by
        // startWakefulService lasts until completeWakefulIntent.
        startWakefulService(context, intent.setComponent(new ComponentName(context, GcmIntentService.class)));
    }
}
