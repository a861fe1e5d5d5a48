/*
 * Process-wide singleton that, once init has been called with a Context, sets up Kit, the four
 * image loaders and logging, and records the display density and session preferences. init must
 * run before getInstance, which otherwise throws IllegalStateException. Construction also wipes
 * the image caches and the cached template when SessionPreferences reports a changed app version.
 * The remaining methods answer package, network and version queries, and getResolution chooses a
 * video size from the active connection type.
 */
package com.daltaro;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.daltaro.utils.BlurTransformation;
import com.daltaro.utils.CacheDatabaseHelper;
import com.daltaro.utils.CachedBitmapLoader;
import com.daltaro.utils.CachedImageLoader;
import com.daltaro.utils.FadeInDisplayer;
import com.daltaro.utils.SharedImageLoader;
import com.sileria.android.Kit;
import com.sileria.android.Logger;
import com.sileria.android.Tools;
import com.sileria.util.Log;

import java.io.IOException;

/**
 * Common resources for globally used across the system.
 * Typically services, cached data, etc.
 */
@Deprecated
public final class Toolkit
{
    private final Context context;
    private final SessionPreferences settings;
    private final float density;

    /**
     * Replaced whenever init receives a different context.
     */
    private static Toolkit instance = null;

    private Toolkit(Context context)
    {
        // Kit is initialised before Kit.getDisplay is called further down.
        Kit.init(context);

        this.context = context;

        // The loaders get the application context, so a short-lived context passed to init is not
        // handed to them.
        initImageLoaders(context.getApplicationContext());

        settings = SessionPreferences.getInstance();
        Tools.initTextUnit(2);

        DisplayMetrics metrics = new DisplayMetrics();
        Kit.getDisplay().getMetrics(metrics);
        // Density is sampled once here; getDensity returns this cached value.
        density = metrics.density;

        Log.setLogger(new Logger(), Log.Level.WARN);

        // The image loaders must already be initialised for their caches to be cleared, so this
        // block has to stay after initImageLoaders.
        if (settings.isVersionChanged())
        {
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().clearDiskCache();

            SharedImageLoader.getInstance().clearMemoryCache();
            SharedImageLoader.getInstance().clearDiskCache();

            CacheDatabaseHelper cdh = new CacheDatabaseHelper(context);
            CacheDatabaseHelper.clearTemplate(cdh);
            cdh.close();
        }
    }

    public static Toolkit getInstance()
    {
        if (instance == null)
        {
            throw new IllegalStateException("Toolkit has not been initialized.");
        }
        return instance;
    }

    public static void init(Context context)
    {
        // Rebuilds only when the context differs by identity: init with the same context is a
        // no-op, while a new context reruns the whole constructor, including loader setup and the
        // version-change wipe.
        if (instance == null || instance.getContext() != context)
        {
            instance = new Toolkit(context);
        }
    }

    /**
     * A NameNotFoundException from the package manager is the signal that the package is not
     * installed.
     */
    public static boolean isPackageInstalled(Context context, String packageName)
    {
        PackageManager pm = context.getPackageManager();
        try
        {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }

    /**
     * Configures four loaders separately: the global loader (fade-in, 20% memory, 30 MB disk), the
     * shared loader (10% memory, 50 MB disk), a blurring loader that decodes to ARGB_8888 and runs
     * BlurTransformation (3 MB memory and disk), and a bitmap loader (5 MB memory, 1 MB disk).
     */
    private static void initImageLoaders(Context context)
    {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(true)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .displayer(new FadeInDisplayer())
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

        // denyCacheImageMultipleSizesInMemory keeps only one decoded size per image URI in this
        // loader's memory cache.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
            .threadPriority(Thread.NORM_PRIORITY)
            .denyCacheImageMultipleSizesInMemory()
            .memoryCacheSizePercentage(20)
            .diskCacheSize(30 * 1024 * 1024)
            .defaultDisplayImageOptions(options)
            .build();

        // init global loader with our settings.
        ImageLoader.getInstance().init(config);

        // now do the same for the default shared cache with different settings.
        options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

        config = new ImageLoaderConfiguration.Builder(context)
            .threadPriority(Thread.NORM_PRIORITY)
            .memoryCacheSizePercentage(10)
            .diskCacheSize(50 * 1024 * 1024)
            .defaultDisplayImageOptions(options)
            .build();

        SharedImageLoader.getInstance().init(config);

        options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .postProcessor(new BlurTransformation())
            .build();

        config = new ImageLoaderConfiguration.Builder(context)
            .threadPriority(Thread.NORM_PRIORITY)
            .memoryCacheSize(3 * 1024 * 1024)
            .diskCacheSize(3 * 1024 * 1024)
            .defaultDisplayImageOptions(options)
            .build();

        CachedImageLoader.getInstance().init(config);

        options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
        // Priority 10 equals Thread.MAX_PRIORITY, above the NORM_PRIORITY the other loaders use.
        config = new ImageLoaderConfiguration.Builder(context).threadPriority(10)
            .memoryCacheSize(5 * 1024 * 1024)
            .diskCacheSize(1 * 1024 * 1024)
            .defaultDisplayImageOptions(options)
            .build();
        CachedBitmapLoader.getInstance().init(config);
    }

    public static boolean isNetworkOnline()
    {
        return Kit.isNetworkOnline();
    }

    /**
     * Mobile subtypes are checked only when the type is TYPE_MOBILE. Mobile on LTE gets 720x405
     * and on EDGE 480x270, and any other type, such as Bluetooth or an unknown value, also gets
     * 480x270.
     */
    VideoResolution pickResolution(int type, int subType)
    {
        // Ethernet, wifi and mobile networks faster than 1xRTT/CDMA/EDGE/GPRS get the higher resolution.
        if (type == ConnectivityManager.TYPE_ETHERNET ||
            type == ConnectivityManager.TYPE_WIFI ||
            (type == ConnectivityManager.TYPE_MOBILE &&
                subType != TelephonyManager.NETWORK_TYPE_1xRTT &&
                subType != TelephonyManager.NETWORK_TYPE_CDMA &&
                subType != TelephonyManager.NETWORK_TYPE_EDGE &&
                subType != TelephonyManager.NETWORK_TYPE_GPRS))
        {
            return VideoResolution.RESOLUTION_720x405;
        }
        else
        {
            return VideoResolution.RESOLUTION_480x270;
        }
    }

    @Deprecated
    public Context getContext()
    {
        return context;
    }

    @Deprecated
    public SessionPreferences getSettings()
    {
        return settings;
    }

    /**
     * Throws IOException when there is no active network or it is not connected, so callers must
     * handle being offline before a resolution is chosen.
     */
    public VideoResolution getResolution() throws IOException
    {
        NetworkInfo networkInfo = AppUtil.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected())
        {
            throw new IOException("Network is unavailable");
        }
        return pickResolution(networkInfo.getType(), networkInfo.getSubtype());
    }

    public String getVersionName()
    {
        // Kept only if the app's own package cannot be found.
        String result = "0.0";

        try
        {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            result = info.versionName;
        }
        catch(PackageManager.NameNotFoundException ex){}

        return result;
    }

    public float getDensity()
    {
        return density;
    }
}
