// Stand-in for Google Cloud Messaging (play-services-gcm, not served by any registry): registration returns an id made on this device; no push service is reached.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.IOException;
import java.security.SecureRandom;

/**
 * Registers the device for push messages. The registration id is made on the device on the first
 * registration for a set of sender ids and stored in the app's preferences, so later
 * registrations return the same id.
 */
public class GoogleCloudMessaging {

    private static final String PREFS = "com.google.android.gms.gcm";

    private static GoogleCloudMessaging instance;

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new GoogleCloudMessaging(app != null ? app : context);
        }
        return instance;
    }

    /** Returns the registration id for the sender ids; blocking, like the real call. */
    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0)
            throw new IllegalArgumentException("No sender ids");

        StringBuilder key = new StringBuilder("registration_id");
        for (String id : senderIds)
            key.append(':').append(id);

        // No network is used, so IOException never comes, where GCM throws it when its service is
        // not available.
        synchronized (GoogleCloudMessaging.class) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String registrationId = prefs.getString(key.toString(), null);
            if (registrationId == null) {
                byte[] bytes = new byte[105];
                new SecureRandom().nextBytes(bytes);
                registrationId = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
                prefs.edit().putString(key.toString(), registrationId).apply();
            }
            return registrationId;
        }
    }
}
