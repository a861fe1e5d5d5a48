// Stand-in for the Twitter Kit (not served by any registry): signs in with a session made on this device, as if the person had signed in to Twitter.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;

import java.security.SecureRandom;

import io.fabric.sdk.android.Fabric;

/**
 * Signs the person in. No Twitter screen is shown: the device's session, with a user id, token and
 * secret made on first use and stored in the app's preferences, goes to the callback on the main
 * thread, as a finished sign in would.
 */
public class TwitterAuthClient {

    /** Request code of the sign in screen's result. */
    public static final int REQUEST_CODE = 140;

    private static final String PREFS = "com.twitter.sdk.android.session";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_SECRET = "secret";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Callback<TwitterSession> pending;
    private Context context;

    public TwitterAuthClient() {
        if (Fabric.getKit(Twitter.class) == null)
            throw new IllegalStateException("Must start the Twitter kit with Fabric.with() first");
    }

    /**
     * A null callback is not rejected here, unlike Twitter Kit, which throws.
     */
    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        pending = callback;
        context = activity.getApplicationContext();
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliver();
            }
        });
    }

    /** A result for {@link #REQUEST_CODE} completes a sign in still waiting. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code and data are ignored, unlike Twitter Kit, which reads the sign in
        // outcome from them.
        if (requestCode == REQUEST_CODE)
            deliver();
    }

    private void deliver() {
        Callback<TwitterSession> callback = pending;
        if (callback == null)
            return;
        pending = null;
        callback.success(new Result<TwitterSession>(deviceSession(context)));
    }

    private static TwitterSession deviceSession(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        long userId = prefs.getLong(KEY_USER_ID, 0L);
        String token = prefs.getString(KEY_TOKEN, null);
        String secret = prefs.getString(KEY_SECRET, null);

        if (userId == 0L || token == null || secret == null) {
            SecureRandom random = new SecureRandom();
            userId = (random.nextLong() & Long.MAX_VALUE) | 1L;
            token = userId + "-" + randomHex(random, 20);
            secret = randomHex(random, 22);
            prefs.edit()
                    .putLong(KEY_USER_ID, userId)
                    .putString(KEY_TOKEN, token)
                    .putString(KEY_SECRET, secret)
                    .apply();
        }
        return new TwitterSession(new TwitterAuthToken(token, secret), userId);
    }

    private static String randomHex(SecureRandom random, int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder(bytes * 2);
        for (byte x : b)
            sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }
}
