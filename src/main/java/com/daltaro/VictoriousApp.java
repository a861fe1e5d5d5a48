/*
 * Sets up process-wide services when the application starts. onCreate publishes the application
 * context through static getters that other classes read, including AppConfig at class load. It
 * then initializes Toolkit, the Facebook SDK and Fabric with a Twitter kit, and installs an
 * uncaught-exception handler, a custom tabs session and an activity lifecycle tracker.
 */
package com.daltaro;

import android.content.Context;
import android.content.res.Resources;
import android.os.StrictMode;
import android.support.multidex.MultiDexApplication;

import com.creator.xmen.R;
import com.facebook.FacebookSdk;
import com.daltaro.model.Model;
import com.sileria.android.Resource;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;

public class VictoriousApp extends MultiDexApplication {

    private static boolean fallbackMode = false;

    private ActivityTracker lifecycleCallbacks;

    public static Context getAppContext() {
        return appContext;
    }

    public static Resources getAppResources() {
        // Throws NullPointerException if called before onCreate sets appContext.
        return  appContext.getResources();
    }

    public static boolean isFallbackMode() {
        return fallbackMode;
    }

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();

        // Must come first: AppConfig.DEBUG below triggers AppConfig's initializer, which reads
        // resources through this context.
        appContext = getApplicationContext();

        Context context = getApplicationContext();

        Toolkit.init(context);

        FacebookSdk.sdkInitialize(context);

        String consumerKey = Resource.getString(R.string.twitter_consumer_key);
        String consumerSecret = Resource.getString(R.string.twitter_consumer_secret);
        TwitterAuthConfig authConfig = new TwitterAuthConfig(consumerKey, consumerSecret);

        // Release builds with the age gate get Twitter only; release builds without it also get
        // Crashlytics and set fallbackMode; debug builds get Twitter plus StrictMode.
        if (!AppConfig.DEBUG) {
            if (AppConfig.ageGateEnabled) {
                io.fabric.sdk.android.Fabric.with(this, new Twitter(authConfig));
            } else {
                fallbackMode = true;
                io.fabric.sdk.android.Fabric.with(this, new com.crashlytics.android.Crashlytics(), new Twitter(authConfig));
            }
        } else {
            io.fabric.sdk.android.Fabric.with(this, new Twitter(authConfig));

            // penaltyLog only logs violations; nothing is stopped.
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectAll()
                    .penaltyLog()
                    .build());

            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectAll()
                    .penaltyLog()
                    .build());
        }

        Thread.setDefaultUncaughtExceptionHandler(new CameraReleaseHandler());

        Model.getInstance().startCustomTabsSession(this);

        this.lifecycleCallbacks = new ActivityTracker();

        registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }
}
